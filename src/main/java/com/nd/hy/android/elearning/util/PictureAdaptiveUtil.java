/*
 * Sizes a view to a fraction of the screen width at a fixed width-to-height ratio. The constructor
 * reads the display size once; the setters change the ratios, and resizeView turns them into pixel
 * sizes on the view's layout params.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * 图片自适应
 * 参数中提供了 宽高比率与最大宽度的比率
 * 图像的最大宽度会根据设备的宽度来乘于最大宽度的比率
 */

public class PictureAdaptiveUtil
{
    private Context mContext;
    private int screenWidth;
    private int screenHeight;
    private float mAspectRatio;
    private float mWidthRatio;
    private float mHeightRatio;

    public PictureAdaptiveUtil(Context context)
    {
        // With a 1080-pixel-wide screen and width ratio 1, this default makes resizeView set 1080
        // by 607, the quotient of about 607.5 truncated.
        mAspectRatio = 1.7777778f;
        mWidthRatio = 1f;
        mHeightRatio = 1f;
        mContext = context;
        Point size = new Point();
        WindowManager w =  ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        // Captured only here, so a later rotation is not reflected unless a new instance is
        // created.
        d.getSize(size);

        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * 设置宽高比率
     * @param ratio
     */

    public void setAspectRatio(float ratio)
    {
        mAspectRatio = ratio;
    }

    /**
     * 设置 最大宽度的比率
     * @param widthRatio
     */
    public void setWidthRatio(float widthRatio)
    {
        mWidthRatio = widthRatio;
    }

    /**
     * 设置 最大高度的比率
     * @param heightRatio
     */
    public void setHeightRatio(float heightRatio)
    {
        mHeightRatio = heightRatio;
    }

    /**
     * 设置 对应的View的宽高
     * @param imageView
     * @return
     */
    public View resizeView(View imageView)
    {
        float width = screenWidth*mWidthRatio;
        float height =width/mAspectRatio;
        // Needs layout params already present on the view; the int casts drop any fraction.
        imageView.getLayoutParams().width = (int)width;
        imageView.getLayoutParams().height = (int)height;
        // Reassigning the params makes the view request a new layout; changing their fields alone
        // would not.
        imageView.setLayoutParams(imageView.getLayoutParams());
        return imageView;
    }

}

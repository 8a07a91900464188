/*
 * An ImageView that sets the size of a wrap_content side from the other side's measured size and
 * the drawable's intrinsic aspect ratio. If both sides are wrap_content, height is derived from
 * width. With no usable ratio, normal ImageView measuring applies unchanged.
 */
package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按图片宽高比自动计算 wrap_content 一边的尺寸
 */
public class AutoSizeImageView extends ImageView {
    /**
     * Both flags are only ever set, never cleared, so a view once measured as wrap_content keeps
     * that behaviour even if its layout params later change.
     */
    private boolean widthWrapContent;
    private boolean heightWrapContent;

    public AutoSizeImageView(Context context) {
        super(context);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthWrapContent = true;
        }

        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightWrapContent = true;
        }

        if (heightWrapContent) {
            float ratio = getRatio();
            if (ratio > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                // Example: width spec 600, horizontal padding 10+10, drawable 800x400 (ratio 2.0):
                // content width 580, height 580/2 + top and bottom padding + 0.5 rounds to the
                // nearest pixel.
                int height = (int) (width / ratio + getPaddingTop() + getPaddingBottom() + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        } else if (widthWrapContent) {
            float ratio = getRatio();
            if (ratio > 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                // Padding is removed from the height and added back to the width, as in the
                // height branch.
                int width = (int) (height * ratio + getPaddingLeft() + getPaddingRight() + 0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        // The derived spec is EXACTLY, so the superclass measurement keeps this size on that side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Width over height of the drawable; 800x400 gives 2.0. Returns 0 when there is no drawable or
     * an intrinsic size is not positive, as with -1 for drawables that have none.
     */
    protected float getRatio() {
        float ret = 0f;
        Drawable d = getDrawable();
        if (d != null) {
            int width = d.getIntrinsicWidth();
            int height = d.getIntrinsicHeight();

            if (width > 0 && height > 0) {
                ret = width / (float) height;
            }
        }
        return ret;
    }

}

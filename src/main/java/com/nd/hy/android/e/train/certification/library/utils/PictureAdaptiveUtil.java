/*
 * Resizes a view so its width is a fraction of the screen width and its height follows an aspect
 * ratio. The constructor reads the display size once, so later ratio changes apply to that stored
 * size. resizeView then writes the new size into the view's existing layout params.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

public class PictureAdaptiveUtil {
	private int screenWidth;
	private int screenHeight;
	private Context mContext;
	/**
	 * The default is 16:9 (width divided by height).
	 */
	private float mAspectRatio = 1.7777778f;  //图片宽高比
	private float mWidthRatio = 1.0f;  //调整后的宽度相对于屏幕的大小
	private float mHeightRatio = 1.0f;  //调整后的高度相对于屏幕的大小

	public PictureAdaptiveUtil(Context c){
		this.mContext=c;
		Point p = new Point();
		WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(p);
		screenWidth = p.x;
		screenHeight = p.y;
	}

	public void setAspectRatio (float aspectRatio){
		this.mAspectRatio = aspectRatio;
	}
	
	public void setWidthRatio(float widthRatio) {
		this.mWidthRatio = widthRatio;
	}

	public void setHeightRatio(float heightRatio) {
		this.mHeightRatio = heightRatio;
	}

	/**
	 * For example, a 1080-pixel-wide screen with a width ratio of 1.0 gives 1080 by 607, since
	 * 1080 / 1.7777778 ≈ 607.5 and the cast truncates.
	 */
	public View resizeView (View simpleDraweeView){
		float width = screenWidth * mWidthRatio;
		float height = width / mAspectRatio;
		// The view must already have layout params, because they are modified in place and then
		// reapplied.
		simpleDraweeView.getLayoutParams().width = (int) width;
		simpleDraweeView.getLayoutParams().height = (int) height;
		simpleDraweeView.setLayoutParams(simpleDraweeView.getLayoutParams());
		return simpleDraweeView;
	}

}

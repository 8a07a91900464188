/*
 * Draws a horizontal usage bar: a gray full-width background, a light-blue fill whose width is
 * current over total, and a text label of both values vertically centred near the left edge.
 * setValue stores the two numbers and requests a redraw. onMeasure records the size that onDraw
 * uses for the background, the fill and the text.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nd.module_cloudalbum.R;

public class VolumeProgressBar extends View {
	private Context context;
	private Paint mPaint;
	private int color1;
	private int color2;
	private int color3;
	private int mViewWidth;
	private int mViewHeight;
	private int currentVolume;
	private int totalVolume;

	public VolumeProgressBar(Context context) {
		super(context);
		this.context = context;
		color1 = getResources().getColor(R.color.cloudalbum_common_gray);
		color2 = getResources().getColor(R.color.cloudalbum_common_blue_light);
		color3 = getResources().getColor(R.color.cloudalbum_text_black);
		mPaint = new Paint();
	}

	public VolumeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		color1 = getResources().getColor(R.color.cloudalbum_common_gray);
		color2 = getResources().getColor(R.color.cloudalbum_common_blue_light);
		color3 = getResources().getColor(R.color.cloudalbum_text_black);
		mPaint = new Paint();
	}

	public void setValue(int currentVolume,int totalVolume) {
		this.currentVolume = currentVolume;
		this.totalVolume = totalVolume;
		invalidate();
	}

	/**
	 * The ratio is capped at 1, so 150 of 100 gives 1. A total of 0 with a non-zero current gives
	 * infinity, which the cap turns into 1. A 0 over 0 gives NaN, which passes through unchanged.
	 */
	public float getProgress() {
		float pro = Float.valueOf(currentVolume)/Float.valueOf(totalVolume);
		if(pro > 1){
			pro = 1;
		}
		return pro;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setAntiAlias(true);
		mPaint.setColor(color1);
		canvas.drawRect(0, 0, mViewWidth, mViewHeight, mPaint);
		mPaint.setColor(color2);
		canvas.drawRect(0, 0, getProgress() * mViewWidth, mViewHeight, mPaint);
		mPaint.setColor(color3);
		String volume = String.format(context.getResources().getString(R.string.cloudalbum_volume_tip), currentVolume, totalVolume);
		Rect rect1 = new Rect(0, 0, mViewWidth, mViewHeight);
		mPaint.setTextSize(24);
		Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
		// Centres the text vertically, since top is negative and bottom positive relative to the
		// baseline. With height 40, top -22 and bottom 6, the baseline is (40 - 6 + 22) / 2 = 28.
		int baseline = (rect1.bottom + rect1.top - fontMetrics.bottom - fontMetrics.top) / 2;
		canvas.drawText(volume, 20, baseline, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stores the spec sizes whatever the mode, then lets the default measuring set the actual
		// dimensions.
		mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
		mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

/*
 * Draws a horizontal progress bar as a filled rectangle whose width is the given percentage of the
 * measured view width. The bar is shaded with a gradient from white to the module's progress
 * color. setProgress and setVisibility both trigger a redraw, and onMeasure records the size that
 * onDraw scales against.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.nd.module_collections.R;

public class ProgressLayout extends View{
	private int mProgress;
	private Paint mPaint;
	private int mViewWidth;
	private int mViewHeight;
	private LinearGradient lg;
	private int color1;
	private int color2;
	private Context context;
	public ProgressLayout(Context context) {
		super(context);
		this.context=context;
		color1=this.getResources().getColor(R.color.white);
		color2=this.getResources().getColor(R.color.collections_progress_encolor);
		mPaint=new Paint();
	}
	public ProgressLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context=context;
		color1=this.getResources().getColor(R.color.white);
		color2=this.getResources().getColor(R.color.collections_progress_encolor);
		mPaint=new Paint();
	}
	public void setProgress(int mProgress){
		this.mProgress=mProgress;
		invalidate();
	}
	int getProgress(){
		return mProgress;
	}
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setAntiAlias(true);
		// Negative progress draws nothing. For progress 40 in a view 500 pixels wide, the
		// rectangle and the gradient both end at 40*500/100 = 200 pixels.
		if(mProgress>=0){
			// The gradient end uses integer division (33*10/100 = 3), while the rectangle edge
			// below uses float division (3.3).
			lg=new LinearGradient(0,0,mProgress*mViewWidth/100, mViewHeight, color1,color2, Shader.TileMode.CLAMP);
			mPaint.setShader(lg);
			canvas.drawRect(0,0, mProgress*mViewWidth/100.0F, mViewHeight, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// 父布局限制自定义view的宽高
		mViewWidth=MeasureSpec.getSize(widthMeasureSpec);
		// Width above and height here are the raw spec sizes, whatever the spec mode.
		mViewHeight=MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

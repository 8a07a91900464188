/*
 * Two-tab switch drawn as a sliding indicator over a container that holds a left and a right
 * label. Its child views are found in onFinishInflate, so it expects to be inflated from XML with
 * those ids. onMeasure sizes the indicator and onLayout places it at mOffsetX. Every movement
 * works by changing mOffsetX and calling requestLayout: taps and programmatic switches animate it
 * through sliding with a SlideAnimator, while drags move it directly in the gesture listener. The
 * selected tab's own label turns transparent and the indicator shows its text; the other label is
 * white.
 */
package com.nd.android.backpacksystem.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;

public class SwitchView extends FrameLayout {
	/**
	 * Milliseconds per animation frame; SlideAnimator divides the total time by it to get the step
	 * count.
	 */
	private static final int FRAMES = 10;
	private OnSwitchListener mSwitchListener;
	private GestureDetector mDetector = null;
	private TextView tvRight;
	private TextView tvLeft;
	private TextView tvIndicator;
	private LinearLayout llContainer;
	private Side mInitSide;
	/**
	 * Null until the first onLayout, which copies mInitSide into it.
	 */
	private Side mCurrSide;
	/**
	 * Left edge of the indicator in pixels, from 0 (left) to mTotalWidth - mIndicatorWidth
	 * (right).
	 */
	private int mOffsetX = 0;
	private int mTotalWidth;
	private int mIndicatorWidth;
	private Context mContext;
	public enum Side {
		LEFT(0), RIGHT(1);

		private int val;

		private Side(int val) {
			this.val = val;
		}

		public int value() {
			return val;
		}
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mDetector = new GestureDetector(getContext(),
				new TabGestureListener());
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		llContainer = (LinearLayout) this.findViewById(R.id.sv_tab_container);
		tvIndicator = (TextView)this.findViewById(R.id.sv_iv_floatbar);
		tvLeft = (TextView) this.findViewById(R.id.sv_tv_left);
		tvRight = (TextView) this.findViewById(R.id.sv_tv_right);
		// Left is the default. A later setInitSwitchSide call affects placement only if made
		// before the first layout, because onLayout reads mInitSide only while mCurrSide is null.
		setInitSwitchSide(Side.LEFT);
	}

	public void setInitSwitchSide(Side side) {
		mInitSide = side;
		if (side == Side.LEFT) {
			tvLeft.setTextColor(Color.TRANSPARENT);
			tvRight.setTextColor(Color.WHITE);
			tvIndicator.setText(tvLeft.getText());
		}else{
			tvRight.setTextColor(Color.TRANSPARENT);
			tvLeft.setTextColor(Color.WHITE);
			tvIndicator.setText(tvRight.getText());
		}
	}
	
	public void setLeftTabText(String text){
		tvLeft.setText(text);
		// Before the first layout mCurrSide is null, so the initial side decides whether the
		// indicator text follows.
		if (mCurrSide == Side.LEFT ||(mCurrSide == null && mInitSide == Side.LEFT)) {
			tvIndicator.setText(tvLeft.getText());
		}
	}
	
	public void setRightTabText(String text){
		tvRight.setText(text);
		if (mCurrSide == Side.RIGHT ||(mCurrSide == null && mInitSide == Side.RIGHT)) {
			tvIndicator.setText(tvRight.getText());
		}
	}

	public void setOnSwitchListener(OnSwitchListener sl) {
		mSwitchListener = sl;
	}

	/**
	 * Toggles to the opposite side. It does nothing before the first layout, while mCurrSide is
	 * still null.
	 */
	public void switching(boolean isClick) {
		if (mCurrSide == Side.LEFT) {
			sliding(Side.RIGHT, isClick);
		} else if (mCurrSide == Side.RIGHT) {
			sliding(Side.LEFT, isClick);
		}
	}

	public void switching(Side side, boolean isClick) {
		sliding(side, isClick);
	}

	public void switching(Side side) {
		sliding(side, false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int wmode = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int hmode = MeasureSpec.getMode(heightMeasureSpec);
		
		mTotalWidth = width;
		int wSpec = MeasureSpec.makeMeasureSpec(width, wmode);
		int hSpec = MeasureSpec.makeMeasureSpec(height, hmode);
		
		// The indicator width is half the total plus a fifteenth, using integer division. For
		// example, 300 px gives 150 + 20 = 170, so the right position is 130.
		mIndicatorWidth = getFlowWidth(width);
		tvIndicator.measure(MeasureSpec.makeMeasureSpec(mIndicatorWidth, wmode), hSpec);
		llContainer.measure(wSpec, hSpec);
		
		setMeasuredDimension(wSpec, hSpec);
	}
	
	private int getFlowWidth(int total) {
		return total/2 + total/15;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The first layout snaps to the initial side; later layouts keep the offset set by the
		// animation or the drag.
		if (mCurrSide == null) {
			mCurrSide = mInitSide;
			mOffsetX = getX(mInitSide);
		}
		setup(tvIndicator, mOffsetX);
	}

	private void setup(View child, int offset) {
		// Places the indicator at the offset, top-aligned, using the size from onMeasure.
		child.layout(offset, 0, child.getMeasuredWidth() + offset, child.getMeasuredHeight());
	}
	
	private void sliding(final Side side, boolean isClick) {
		final int nowPosX = mOffsetX;
		final int targetX = getX(side);
		// Selecting the current side again does nothing: no animation and no callback.
		if (mCurrSide != side) {
			final int distance = targetX - nowPosX;
			// 100 ms over 10 ms frames gives 10 steps. For example, a distance of 131 gives steps
			// of 13, and the finishing run snaps to the exact target to cover the remainder lost
			// to integer division.
			final SlideAnimator animator = new SlideAnimator(distance, 100);
			Handler handler = new Handler();
			handler.post(new Runnable(){
				@Override
				public void run() {
					// Each run either advances one step and reposts itself after 10 ms, or, after
					// the tenth step, fixes the offset and swaps which label is hidden under the
					// indicator.
					if (animator.isFinished()) {
						mOffsetX = targetX;
						if (side == Side.RIGHT) {
							tvRight.setTextColor(Color.TRANSPARENT);
							tvLeft.setTextColor(Color.WHITE);
							tvIndicator.setText(tvRight.getText());
						}else{
							tvIndicator.setText(tvLeft.getText());
							tvLeft.setTextColor(Color.TRANSPARENT);
							tvRight.setTextColor(Color.WHITE);
						}
						requestLayout();
					}else{
						mOffsetX += animator.nextStep();
						requestLayout();
						postDelayed(this, 10);
					}
				}
			});
			
			// The side and the callback change at once, before the animation finishes.
			mCurrSide = side;
			if (isClick) {
				performOnCheck(side);
			}
		}
	}

	private int getX(Side side) {
		int x = 0;
		if (side == Side.LEFT) {
			x = 0;
		} else if (side == Side.RIGHT) {
			x = mTotalWidth - mIndicatorWidth;
		}
		return x;
	}
	
	private void performOnCheck(Side side) {
		if (mSwitchListener != null) {
			mSwitchListener.onCheck(this, side);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On release the indicator goes to the half where the finger was lifted, before the
		// gesture detector sees the same event. A release at exactly mTotalWidth / 2 counts as
		// left.
		super.onTouchEvent(event);
		int x = (int) event.getX();
		if(event.getAction() == MotionEvent.ACTION_UP){
			Side side = x > mTotalWidth / 2 ? Side.RIGHT : Side.LEFT;
			sliding(side, true);
		}
		return mDetector.onTouchEvent(event);
	}

	class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// distanceX is the previous x minus the current x, so dragging right raises the
			// offset. The result is truncated to int and clamped to the track.
			mOffsetX -= distanceX;
			if (mOffsetX <= 0) {
				mOffsetX = 0;
				// The text comparison fires the callback once per arrival at an end, not on every
				// scroll event while the indicator is held there.
				if (!tvIndicator.getText().equals(tvLeft.getText())) {
					tvLeft.setTextColor(Color.TRANSPARENT);
					tvRight.setTextColor(Color.WHITE);
					tvIndicator.setText(tvLeft.getText());
					performOnCheck(Side.LEFT);
					mCurrSide = Side.LEFT;
				}
			} else if (mOffsetX >= mTotalWidth - mIndicatorWidth) {
					mOffsetX = mTotalWidth - mIndicatorWidth;
					if (!tvIndicator.getText().equals(tvRight.getText())) {
						tvRight.setTextColor(Color.TRANSPARENT);
						tvLeft.setTextColor(Color.WHITE);
						tvIndicator.setText(tvRight.getText());
						performOnCheck(Side.RIGHT);
						mCurrSide = Side.RIGHT;
					}
			}
			requestLayout();
			return true;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true claims the gesture, so scroll and tap events follow.
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			Rect hitRect = new Rect();
			tvIndicator.getHitRect(hitRect);
			// A tap inside the indicator's current bounds toggles the side and fires the callback.
			if(hitRect.contains(x, y)){
				switching(true);
			}
			return super.onSingleTapUp(e);
		}
	}

	public interface OnSwitchListener {
		void onCheck(SwitchView sv, Side side);
	}
	
	/**
	 * 按固定步数分步移动的简单动画
	 */
	private static class SlideAnimator {
		private int steps;
		private int stepDistance;
		private int currentStep;
	
		/**
		 * 构造函数
		 * 
		 * @param distance 移动的总距离
		 * @param time 移动的总时长
		 */
		SlideAnimator(int distance, long time) {
			// steps is time / FRAMES. stepDistance keeps the sign of distance, so leftward slides
			// move by negative steps.
			steps = (int) (time / FRAMES);
			stepDistance = distance / steps;
			currentStep = 0;
		}
		
		public boolean isFinished() {
			// True after exactly steps calls to nextStep.
			return currentStep == steps;
		}
		
        /**
         * @return 返回下一步移动的距离
         */
		public int nextStep() {
			currentStep++;
			return stepDistance;
		}
	}
}

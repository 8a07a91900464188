/*
 * Text view that ignores a second press arriving shortly after the previous accepted one, so a
 * button built on it cannot fire twice in quick succession.
 */
package com.nd.module_emotionmall.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 *
 * 防止按钮被连续点击两次
 */
public class PatchTextView extends TextView {
	private long mLastDownTime = 0;
	public PatchTextView(Context context) {
		super(context);
	}

	public PatchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PatchTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				long nowTime = System.currentTimeMillis();
				// A press counts only if more than 800 ms have passed since the last accepted
				// press. For example, downs at 1000 and 1500 ms keep the first and cancel the
				// second, while a down at 1900 ms is accepted again.
				if(nowTime - mLastDownTime > 800) {
					mLastDownTime = nowTime;
				}else {
					// The rejected down is rewritten as a cancel and consumed without reaching the
					// superclass, so no click can start from it.
					event.setAction(MotionEvent.ACTION_CANCEL);
					return true;
				}
			default:
				break;
		}
		return super.onTouchEvent(event);
	}
}

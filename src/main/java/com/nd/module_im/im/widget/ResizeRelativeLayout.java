/*
 * RelativeLayout that turns its own height changes into a keyboard-height callback.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 高度变小时（软键盘弹出）报告减少的高度，即键盘高度；变回时报告 0
 */
public class ResizeRelativeLayout extends RelativeLayout {
    private OnSizeChange mOnSizeChange;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChange(OnSizeChange onSizeChange) {
        mOnSizeChange = onSizeChange;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and changes of width are ignored; a shrink from 1800 to 1000
        // px reports 800, and growing back to 1800 reports 0.
        if (mOnSizeChange != null && oldh != 0 && oldw == w) {
            mOnSizeChange.onChange(oldh > h ? oldh - h : 0);
        }
    }

    public interface OnSizeChange {
        /** @param h 软键盘高度，收起时为 0 */
        void onChange(int h);
    }
}

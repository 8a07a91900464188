package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 登录页根布局：高度变化时（软键盘弹出或收起）通知监听者
 */
public class CustomRelativeLayoutView extends RelativeLayout {

    /**
     * @param flag       true when the layout shrank, i.e. the soft keyboard opened
     * @param heightDiff how much the height changed, in pixels
     */
    public interface OnSizeChangedListener {
        void onSizeChange(boolean flag, int heightDiff);
    }

    /** Height of the screen in pixels. */
    public int screenHeight;

    private OnSizeChangedListener mOnSizeChangedListener;

    public CustomRelativeLayoutView(Context context) {
        this(context, null);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mOnSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh == 0) is not a keyboard change.
        if (mOnSizeChangedListener != null && oldh > 0 && h != oldh) {
            mOnSizeChangedListener.onSizeChange(h < oldh, Math.abs(oldh - h));
        }
    }
}

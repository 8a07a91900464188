/*
 * ClickableSpan that forwards clicks to a supplied listener.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 消息文字中可点的号码：点击交给给定的处理，不加下划线
 */
public class NumClickableSpan extends ClickableSpan {
    private final View.OnClickListener mOnClick;

    public NumClickableSpan(View.OnClickListener onClick) {
        mOnClick = onClick;
    }

    @Override
    public void onClick(View widget) {
        mOnClick.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so besides the removed underline the text keeps its normal colour
        // instead of the link colour.
        ds.setUnderlineText(false);
    }
}

/*
 * Text span that draws in a fixed color with no underline. On tap it opens the page at mUrl
 * through AppFactory, using the tapped view's context.
 */
package com.nd.module_im.common.helper.msgSpan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 消息中的关键字：以给定颜色显示，点击打开对应的组件页面（cmp:// 地址）
 */
public class ClickSpan extends ClickableSpan {
    private final String mUrl;
    private final int mColor;

    public ClickSpan(String url, int color) {
        mUrl = url;
        mColor = color;
    }

    @Override
    public void onClick(View widget) {
        AppFactory.instance().goPage(widget.getContext(), mUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link color and underline first; the next two calls override
        // both.
        super.updateDrawState(ds);
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}

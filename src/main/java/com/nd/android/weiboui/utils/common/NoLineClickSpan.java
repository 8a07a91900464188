package com.nd.android.weiboui.utils.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in the link colour without the underline; the subclass says what a click does.
 */
public abstract class NoLineClickSpan extends ClickableSpan {

    protected final String mText;

    public NoLineClickSpan(String text) {
        mText = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}

/*
 * Wraps TextView measuring in one retry: when measuring throws IndexOutOfBoundsException, the
 * error is logged, the spans are dropped and the view is measured once more.
 */
package com.velsavan.android.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velsavan.android.richtext.log.RichTextLog;

/**
 * Android 4.1 throws IndexOutOfBoundsException while measuring some spanned texts; the text is
 * then measured again as plain text instead of crashing.
 */
public class JellyBeanSpanFixTextView extends TextView {

    public JellyBeanSpanFixTextView(Context context) {
        super(context);
    }

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            RichTextLog.logError(e);
            // Replacing the text with its plain string removes every span; an exception from the
            // second measure is not caught.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

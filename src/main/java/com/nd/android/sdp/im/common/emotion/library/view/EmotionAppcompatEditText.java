/*
 * After each change that adds characters, asks EmotionManager to decode the emotion codes in this
 * view's Editable. A flag keeps a text change made during decoding from starting a nested decode.
 */
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

/**
 * An edit text that shows the emotion codes typed, pasted or inserted into it as their images
 * (the text keeps the codes).
 */
public class EmotionAppcompatEditText extends AppCompatEditText {
    /**
     * Set while decode runs, so an onTextChanged raised by edits that decode makes returns at
     * once.
     */
    private boolean mDecoding;

    public EmotionAppcompatEditText(Context context) {
        super(context);
    }

    public EmotionAppcompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionAppcompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Editable editable = getText();
        // A deletion (lengthAfter 0) adds no code to decode, and a null Editable cannot be
        // decoded.
        if (mDecoding || lengthAfter == 0 || editable == null) {
            return;
        }
        mDecoding = true;
        try {
            // Gets 1.2 times the text size, truncated to int; for example, 20 px text gives 24.
            // decode gets this and the text size as an int.
            int size = (int) (getTextSize() * 1.2f);
            EmotionManager.getInstance().decode(editable, (int) getTextSize(), size);
        } finally {
            // Cleared in finally, so an exception from decode cannot leave decoding switched off
            // for good.
            mDecoding = false;
        }
    }
}

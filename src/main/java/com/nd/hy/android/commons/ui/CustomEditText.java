/*
 * Puts one EditText, filling the width, inside this LinearLayout and hands it out through
 * getEditText.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input box: an EditText inside a row, reached through getEditText().
 */
public class CustomEditText extends LinearLayout {

    private final EditText mEditText;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        // The XML attributes go to the LinearLayout, not to the EditText.
        super(context, attrs);
        mEditText = new EditText(context);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return mEditText;
    }
}

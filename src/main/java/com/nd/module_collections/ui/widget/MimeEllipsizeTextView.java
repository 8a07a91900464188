package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line file name that, when too long, is shortened in the middle so that its end (the file
 * type set with setEndMime) stays readable.
 */
public class MimeEllipsizeTextView extends TextView {
    private String mEndMime;

    public MimeEllipsizeTextView(Context context) {
        super(context);
        init();
    }

    public MimeEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public void setEndMime(String mime) {
        mEndMime = mime;
    }

    public String getEndMime() {
        return mEndMime;
    }
}

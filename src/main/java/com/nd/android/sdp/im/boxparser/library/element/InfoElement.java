package com.nd.android.sdp.im.boxparser.library.element;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Text leaf of a column: shows the column's HTML as spans; its click spans take touches.
 */
public class InfoElement extends TextView {

    public InfoElement(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}

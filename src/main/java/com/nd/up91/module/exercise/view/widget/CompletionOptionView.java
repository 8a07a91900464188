/*
 * A plain LinearLayout subclass that adds no behaviour and offers only the code and XML-inflation
 * constructors.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CompletionOptionView extends LinearLayout {

    public CompletionOptionView(Context ctx) {
        super(ctx);
    }

    public CompletionOptionView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
}

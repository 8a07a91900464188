package com.nd.pbl.pblcomponent.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The growth pages' title bar: the star module's title bar.
 */
public class TitleView extends com.nd.sdp.star.starmodule.widget.TitleView {

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A floating action button behaviour that CoordinatorLayout can build from a layout attribute
 * through the Context and AttributeSet constructor. It stores the screen height in pixels when it
 * is built.
 */
package com.nd.android.sdp.netdisk.ui.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private boolean mIsAnimatingOut = false;
    private final int mScreenHeight;

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }
}

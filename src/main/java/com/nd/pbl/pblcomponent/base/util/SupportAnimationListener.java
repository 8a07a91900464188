package com.nd.pbl.pblcomponent.base.util;

import pl.droidsonroids.gif.AnimationListener;

/**
 * Forwards the loop-numbered completion callback to a callback without arguments.
 */
public abstract class SupportAnimationListener implements AnimationListener {
    @Override
    public final void onAnimationCompleted(int loopNumber) {
        onAnimationCompleted();
    }

    public abstract void onAnimationCompleted();
}

/*
 * Fades views in or out over 200 milliseconds through their property animators.
 */
package com.nd.android.sdp.common.photoviewpager.utils;

import android.view.View;

/** Short fades of the viewer's overlays. */
public final class AnimateUtils {
    private static final long DURATION = 200;

    private AnimateUtils() {
    }

    public static void fadeInView(View view) {
        // Starting from 0 makes every fade-in run fully.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void fadeOutView(View view) {
        // Only alpha changes; visibility stays, so the faded view still takes touches.
        view.animate().alpha(0f).setDuration(DURATION).start();
    }
}

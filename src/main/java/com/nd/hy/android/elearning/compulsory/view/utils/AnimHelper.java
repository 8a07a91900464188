/*
 * Groups a progress-bar animation entry point with a one-second duration constant.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.widget.ProgressBar;

public class AnimHelper {
    private static final int ANIMATION_DURATION = 1000;

    // Currently does nothing.
    public static void animProgress(ProgressBar progressBar, int week) {
    }

}

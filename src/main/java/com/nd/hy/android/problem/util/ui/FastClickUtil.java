package com.nd.hy.android.problem.util.ui;

import android.os.SystemClock;

/**
 * Tells a second click that follows the last one too closely, so a button acts once.
 */
public class FastClickUtil {

    private static final long MIN_INTERVAL_MS = 500;

    private static long sLastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime > 0 && now - sLastClickTime < MIN_INTERVAL_MS;
        sLastClickTime = now;
        return fast;
    }
}

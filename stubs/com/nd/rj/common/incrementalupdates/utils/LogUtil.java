package com.nd.rj.common.incrementalupdates.utils;

import android.util.Log;

/**
 * Stand-in for the incremental-update SDK's LogUtil: debug logging.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

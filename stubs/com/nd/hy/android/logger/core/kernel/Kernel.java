package com.nd.hy.android.logger.core.kernel;

import android.util.Log;

/**
 * Stand-in for the logger library's own error reporting: problems of the logger itself go to the
 * Android log under the tag "LoggerKernel".
 */
public final class Kernel {

    private static final String TAG = "LoggerKernel";

    private Kernel() {
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}

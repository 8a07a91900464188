/*
 * Sends Logger2's output to Android's log, each level to the matching Log call, all under one tag.
 */
package com.nd.cloudatlas.log;

import android.util.Log;

/**
 * Logger2's default backend: writes each line to logcat under one tag.
 */
class LogcatSink implements LogSink {
    /**
     * Every line from the SDK is filtered by this tag.
     */
    private static final String TAG = "CloudAtlas";

    @Override
    public void debug(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void info(String message) {
        Log.i(TAG, message);
    }

    @Override
    public void warn(String message) {
        Log.w(TAG, message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}

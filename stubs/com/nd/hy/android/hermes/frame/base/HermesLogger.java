package com.nd.hy.android.hermes.frame.base;

import android.util.Log;

/**
 * Stand-in for the hermes frame logger: one constant per log level.
 */
public enum HermesLogger {
    D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR);

    private static final String TAG = "Hermes";
    private static HermesLogger sDebug = D;
    private final int mLevel;

    HermesLogger(int level) {
        mLevel = level;
    }

    /** The level debug messages are logged at. */
    public static void setDebug(HermesLogger level) {
        sDebug = level;
    }

    public void print(Object message) {
        if (message instanceof Throwable) {
            Log.println(mLevel, TAG, Log.getStackTraceString((Throwable) message));
        } else {
            Log.println(mLevel, TAG, String.valueOf(message));
        }
    }
}

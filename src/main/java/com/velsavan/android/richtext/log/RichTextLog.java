/*
 * Static logging helpers under one tag; every method does nothing until setDebug(true) is called,
 * since the flag starts false.
 */
package com.velsavan.android.richtext.log;

import android.util.Log;

public class RichTextLog {
    public static final String TAG = "RichTextView";
    /**
     * Shared across the process; HtmlParseTask also checks it to skip building its span dump.
     */
    private static boolean debugEnabled = false;

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void logVerbose(String info) {
        if (isDebug()) {
            Log.v(TAG, info);
        }
    }

    public static void logDebug(String info) {
        if (isDebug()) {
            Log.d(TAG, info);
        }
    }

    public static void logError(Throwable e) {
        if (isDebug()) {
            // Logs the throwable's stack trace with an empty message.
            Log.e(TAG, "", e);
        }
    }

    public static void logErrorMessage(String message) {
        if (isDebug()) {
            Log.e(TAG, message);
        }
    }


}

/*
 * Logs via android.util.Log under tag "Ln"; arguments go through String.format, or are appended
 * space-separated when formatting throws.
 */
package com.nd.hy.android.commons.util;

import android.util.Log;

/**
 * Stand-in for the hy commons logging helper Ln: writes to android.util.Log under the tag "Ln".
 * A message with arguments is formatted with String.format.
 */
public final class Ln {

    private static final String TAG = "Ln";

    private Ln() {
    }

    public static int d(Object msg, Object... args) {
        return Log.d(TAG, format(msg, args));
    }

    public static int d(Throwable t) {
        return Log.d(TAG, String.valueOf(t), t);
    }

    public static int e(Object msg, Object... args) {
        return Log.e(TAG, format(msg, args));
    }

    public static int e(Throwable t) {
        return Log.e(TAG, String.valueOf(t), t);
    }

    public static int e(Throwable t, Object msg, Object... args) {
        return Log.e(TAG, format(msg, args), t);
    }

    public static int wtf(Object msg, Object... args) {
        return Log.wtf(TAG, format(msg, args));
    }

    private static String format(Object msg, Object... args) {
        String s = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return s;
        }
        try {
            return String.format(s, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(s);
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
    }
}

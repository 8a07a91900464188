package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * Stand-in for the smartcan commons library's Logger: static logging calls written to
 * android.util.Log under the given tag, or to the strategy handed to it.
 */
public final class Logger {

    private static volatile ILoggerStrategy sStrategy;

    private Logger() {
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /** The same, tagged with the simple name of cls. */
    public static void v(Class<?> cls, String msg) {
        write(Log.VERBOSE, tag(cls), msg);
    }

    public static void d(Class<?> cls, String msg) {
        write(Log.DEBUG, tag(cls), msg);
    }

    public static void i(Class<?> cls, String msg) {
        write(Log.INFO, tag(cls), msg);
    }

    public static void w(Class<?> cls, String msg) {
        write(Log.WARN, tag(cls), msg);
    }

    public static void e(Class<?> cls, String msg) {
        write(Log.ERROR, tag(cls), msg);
    }

    /** Where the calls go from now on; null sends them to android.util.Log again. */
    public static void setLoggerStrategy(ILoggerStrategy strategy) {
        sStrategy = strategy;
    }

    private static String tag(Class<?> cls) {
        return cls == null ? "null" : cls.getSimpleName();
    }

    /**
     * Writes msg at the android.util.Log priority given (VERBOSE..ASSERT); a null tag or message
     * is logged as "null".
     */
    public static void write(int priority, String tag, String msg) {
        ILoggerStrategy strategy = sStrategy;
        if (strategy != null) {
            strategy.write(priority, String.valueOf(tag), String.valueOf(msg));
            return;
        }
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
    }
}

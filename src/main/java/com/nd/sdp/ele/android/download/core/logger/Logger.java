package com.nd.sdp.ele.android.download.core.logger;

import android.support.annotation.NonNull;

public class Logger {
    /**
     * Written under the class lock; volatile, as getLogger reads it first without the lock.
     */
    private static volatile IDownloadLogger sLogger;

    public static void init(@NonNull IDownloadLogger logger) {
        synchronized (Logger.class) {
            sLogger = logger;
        }
        // Logs through the field after leaving the lock, so a concurrent dispose can null it
        // first.
        sLogger.info("Logger", "logger initialized");
    }

    /**
     * Falls back to DefaultDownloadLogger when init was never called or after dispose, so callers
     * never get null here.
     */
    public static IDownloadLogger getLogger() {
        if (sLogger == null) {
            synchronized (Logger.class) {
                if (sLogger == null) {
                    sLogger = new DefaultDownloadLogger();
                    sLogger.info("Logger", "logger is null, use the DefaultDownloadLogger now!");
                }
            }
        }
        return sLogger;
    }

    /**
     * 清除
     */
    public static void dispose() {
        // Throws NullPointerException if called before init or getLogger, or twice in a row.
        sLogger.info("Logger", "logger dispose");
        synchronized (Logger.class) {
            sLogger = null;
        }
    }
}

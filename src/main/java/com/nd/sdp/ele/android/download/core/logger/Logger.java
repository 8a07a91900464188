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
        // Logs through the parameter after leaving the lock, so a concurrent dispose cannot null
        // it first.
        logger.info("Logger", "logger initialized");
    }

    /**
     * Falls back to DefaultDownloadLogger when init was never called or after dispose, so callers
     * never get null here.
     */
    public static IDownloadLogger getLogger() {
        IDownloadLogger logger = sLogger;
        if (logger == null) {
            synchronized (Logger.class) {
                logger = sLogger;
                if (logger == null) {
                    logger = new DefaultDownloadLogger();
                    sLogger = logger;
                    logger.info("Logger", "logger is null, use the DefaultDownloadLogger now!");
                }
            }
        }
        return logger;
    }

    /**
     * 清除
     */
    public static void dispose() {
        IDownloadLogger logger;
        synchronized (Logger.class) {
            logger = sLogger;
            sLogger = null;
        }
        // Nothing to log if called before init or getLogger, or twice in a row.
        if (logger != null) {
            logger.info("Logger", "logger dispose");
        }
    }
}

/*
 * Sends the emotion library's error messages to a logger the host app sets, or to Android's error
 * log when none is set.
 */
package com.nd.android.sdp.im.common.emotion.library.logger;

import android.util.Log;

/**
 * 表情库的错误日志，使用方可设置自己的记录方式
 */
public final class EmotionErrorLogger {

    public interface ErrorLogger {
        void log(String tag, String err);
    }

    private static ErrorLogger sErrorLogger;

    private EmotionErrorLogger() {
    }

    /**
     * Passing null brings back the Log.e fallback.
     */
    public static void setErrorLogger(ErrorLogger errorLogger) {
        sErrorLogger = errorLogger;
    }

    public static void log(String tag, String err) {
        // Reading the field once means a logger cleared between the check and the call is never
        // called as null.
        ErrorLogger logger = sErrorLogger;
        if (logger != null) {
            logger.log(tag, err);
        } else {
            Log.e(tag, err);
        }
    }
}

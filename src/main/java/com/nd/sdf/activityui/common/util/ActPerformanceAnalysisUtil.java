/*
 * Writes a task's duration as a debug log line through a lazily made singleton; the context passed
 * to getInstance is not used.
 */
package com.nd.sdf.activityui.common.util;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Logs how long the module's tasks take.
 */
public final class ActPerformanceAnalysisUtil {

    private static ActPerformanceAnalysisUtil sInstance;

    private ActPerformanceAnalysisUtil() {
    }

    public static synchronized ActPerformanceAnalysisUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ActPerformanceAnalysisUtil();
        }
        return sInstance;
    }

    public void getConsumingLog(String tag, String logTag, long consumingMillis) {
        // For example, logTag "load" and 120 give "load took 120 ms".
        Logger.d(tag, logTag + " took " + consumingMillis + " ms");
    }
}

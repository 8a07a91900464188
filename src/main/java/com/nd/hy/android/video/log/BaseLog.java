/*
 * Holds process-wide logging settings: init records whether logging is on and which output type,
 * ANDROID_LOG or UTIL_TEST_LOG, to use, and calls Logger.init only when logging is on.
 */
package com.nd.hy.android.video.log;

import android.app.Application;

import com.nd.hy.android.logger.core.Logger;

public class BaseLog {
    public static final int ANDROID_LOG = 0;
    public static final int UTIL_TEST_LOG = 1;

    private static boolean mEnableOutputLog = false;
    private static int mLogOutputType = ANDROID_LOG;

    public static void init(Application application, boolean isNeedLog, int logOutputType) {
        mEnableOutputLog = isNeedLog;
        mLogOutputType = logOutputType;
        if (mEnableOutputLog) {
            Logger.init(application);
        }
    }

}

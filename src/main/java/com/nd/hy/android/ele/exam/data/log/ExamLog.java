/*
 * Switchable logger. Each message goes to Logger.write at level 5 with the tag prefixed by a fixed
 * string, and setIsLog turns all output off or on.
 */
package com.nd.hy.android.ele.exam.data.log;

import com.nd.smartcan.commons.util.logger.Logger;

public class ExamLog {

    private static boolean mIsLog = true;

    private static final String TAG = "E-EXAM-LOG ";

    public static void setIsLog(boolean isLog) {
        mIsLog = isLog;
    }

    public static void d(String message) {
        if (mIsLog) {
            // The one-argument form logs with an empty tag, so only the prefix appears.
            d("", message);
        }
    }

    public static void d(String tag, String message) {
        if (mIsLog) {
            Logger.write(5, TAG + tag, message);
        }
    }

}

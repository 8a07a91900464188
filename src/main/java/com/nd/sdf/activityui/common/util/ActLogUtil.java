package com.nd.sdf.activityui.common.util;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * The activity module's log, through the app's Logger.
 */
public final class ActLogUtil {

    private ActLogUtil() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}

package com.nd.smartcan.core.restful;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Stand-in for the smartcan core library's LogHandler: the REST layer's log calls, passed to the
 * commons Logger.
 */
public final class LogHandler {

    private LogHandler() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}

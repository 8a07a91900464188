/*
 * Logging wrapper that prefixes each tag with "weibo_log_" before passing it to Logger, so a tag
 * "Post" is logged as "weibo_log_Post".
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.smartcan.commons.util.logger.Logger;

public class WeiboLogTool {

    public final static String WEIBO_LOG_PREFIX = "weibo_log_";

    /**
     * 打印log
     */
    public static void v(String tag, String msg) {
        Logger.v(WEIBO_LOG_PREFIX + tag, msg);
    }

    /**
     * 打印debug信息
     */
    public static void d(String tag, String msg) {
        Logger.d(WEIBO_LOG_PREFIX + tag, msg);
    }

    /**
     * 打印普通信息
     */
    public static void i(String tag, String msg) {
        Logger.i(WEIBO_LOG_PREFIX + tag, msg);
    }

    /**
     * 打印警告信息
     */
    public static void w(String tag, String msg) {
        Logger.w(WEIBO_LOG_PREFIX + tag, msg);
    }

    /**
     * 打印异常信息
     */
    public static void e(String tag, String msg) {
        Logger.e(WEIBO_LOG_PREFIX + tag, msg);
    }
}

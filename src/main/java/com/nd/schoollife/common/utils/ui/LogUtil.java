package com.nd.schoollife.common.utils.ui;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 日志处理类
 * <p>
 * 此类提供日志记录的基础方法
 */
public final class LogUtil {

    public static final String TAG = LogUtil.class.getSimpleName();

    private LogUtil() {
    }

    /**
     * 打印详细日志
     * @param tag 日志标记
     * @param info 日志内容
     */
    public static void v(String tag, String info) {

        // All levels delegate directly to Logger, so filtering and output follow its
        // configuration.
        Logger.v(tag, info);
    }

    /**
     * 打印调试日志
     * @param tag 日志标记
     * @param info 日志内容
     */
    public static void d(String tag, String info) {
        Logger.d(tag, info);
    }

    /**
     * 打印错误日志
     * @param tag 日志标记
     * @param info 日志内容
     */
    public static void e(String tag, String info) {
        Logger.e(tag, info);
    }

    /**
     * 打印一般日志
     * @param tag 日志标记
     * @param info 日志内容
     */
    public static void i(String tag, String info) {
        Logger.i(tag, info);
    }

    /**
     * 打印警告日志
     * @param tag 日志标记
     * @param info 日志内容
     */
    public static void w(String tag, String info) {
        Logger.w(tag, info);
    }

}

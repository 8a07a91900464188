/*
 * Crash reporting reduced to logging: init does nothing, and postException writes the throwable's
 * message under the IMError tag.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Crash处理 管理器
 */
public final class CrashReportManager {

    public static void init(Context context) {
    }

    /**
     * 记录异常信息
     * @param pThrowable
     */
    public static void postException(Throwable pThrowable) {
        try {
            // A null throwable throws here and is caught below.
            Logger.e("IMError", pThrowable.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

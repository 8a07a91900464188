/*
 * Sends each logging call to the matching android.util.Log level with the caller's tag. The
 * three-argument error also passes the throwable, so Log.e records its stack trace.
 */
package com.nd.sdp.ele.android.download.core.logger;

import android.util.Log;

/**
 * 未设置日志时使用的日志：写到 Android 日志
 */
public class DefaultDownloadLogger extends IDownloadLogger$ implements IDownloadLogger {

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}

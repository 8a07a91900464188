/*
 * One callback per log line; the implementer decides where the text goes.
 */
package com.nd.sdp.android.uc.client;

/**
 * 接收每条HTTP请求日志的文本
 */
public interface HttpLogListener {
    void onHttpLog(String log);
}

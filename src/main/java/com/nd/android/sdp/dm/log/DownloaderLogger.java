package com.nd.android.sdp.dm.log;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载重试日志
 */
public interface DownloaderLogger {

    /** 第 tryTimes 次下载失败, 将重试 */
    void logRetry(String url, Map<String, String> headers, Throwable error, int tryTimes);

    /** 重试 tryTimes 次后下载成功 */
    void logRetrySuccess(String url, HashMap<String, String> headers, int tryTimes);
}

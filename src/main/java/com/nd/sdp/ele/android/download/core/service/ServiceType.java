/*
 * Enum with two constants, LOCAL and REMOTE, for choosing where the download service runs.
 */
package com.nd.sdp.ele.android.download.core.service;

/**
 * 下载服务运行的方式：本进程内（LOCAL）或独立进程（REMOTE）
 */
public enum ServiceType {
    LOCAL,
    REMOTE
}

/*
 * Lifecycle hooks and cancel driven by AbsDownloadThread's run; onDownload does the actual work
 * and may throw.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

/**
 * 下载线程的生命周期与控制接口
 */

interface DownloadThreadControl {

    void onPrepare();

    void onDownload() throws Exception;

    void onProgress(int progress);

    void onSpeed(long speed);

    void onComplete();

    void onError(Throwable e);

    void cancel();
}

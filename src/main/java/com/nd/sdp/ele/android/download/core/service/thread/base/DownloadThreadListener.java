package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

/**
 * 实际负责下载的线程的回调。对应的场景：
 * 同一个任务下多个线程共享一个任务的回调对象。
 */
public interface DownloadThreadListener {

    /*** 任务准备 */
    void onPrepared(DownloadTask mTask);


    /*** 任务开始 */
    void onStart(DownloadTask mTask);

    /*** 任务出错 */
    void onError(DownloadTask mTask, Throwable error);

    /*** 任务完成, 每次成功下载完后此任务完成一次 */
    void onCompleted(DownloadTask mTask);

    /*** 任务暂停 */
    void onPause(DownloadTask mTask);

    /*** 因网络原因暂停任务 */
    void onPauseForNetwork(DownloadTask mTask);


    /*** 任务进度改变 */
    void onProgress(DownloadTask mTask, int progress);

    /*** 任务下载速度 */
    void onSpeed(DownloadTask mTask, long speed);
}

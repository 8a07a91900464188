/*
 * Callbacks for download task events, each keyed by task id. A pause carries its DownloadStatus,
 * an error an ErrorType, progress an int and speed a byte count.
 */
package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

/**
 * 下载任务的事件监听
 */
public interface DownloadListener {

    void onAdd(long id);

    void onStart(long id, int progress);

    void onPrepared(long id);

    void onPause(long id, DownloadStatus status);

    void onProgress(long id, int progress);

    void onComplete(long id);

    void onError(long id, ErrorType error);

    void onWait(long id);

    void onSpeed(long id, long bytes);

    void onDeleted(long id);

    void onReDownload(long id);
}

/*
 * Adapts a DownloadObserver into an RxJava Action1, so a stream of BaseDownloadInfo values can be
 * subscribed with it and each value is handed to that observer.
 */
package com.nd.android.sdp.dm.observer;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

import rx.functions.Action1;

final class DownloadInfoAction implements Action1<BaseDownloadInfo> {
    private final DownloadObserver observer;

    private DownloadInfoAction(DownloadObserver observer) {
        this.observer = observer;
    }

    /**
     * Each call wraps the given observer in a new instance.
     */
    public static Action1<BaseDownloadInfo> create(DownloadObserver observer) {
        return new DownloadInfoAction(observer);
    }

    @Override
    public void call(BaseDownloadInfo downloadInfo) {
        // forwards each emitted info to the observer's listener subscription handler
        this.observer.onDownloadInfoUpdated(downloadInfo);
    }
}

/*
 * Infos posted from any thread go into a serialized publish subject, and one subscription made by
 * attach buffers them and delivers them on the main looper to a DownloadInfoAction built around
 * this observer. onDownloadInfoUpdated turns an info's state into the matching callback on each
 * registered listener. WAITING and any other unmatched state produce no callback. Listeners live
 * in a copy-on-write list, so they can be added or removed from any thread.
 */
package com.nd.android.sdp.dm.observer;

import android.os.Looper;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 把下载信息的变化按状态分发给注册的监听者 (主线程)
 */
public class DownloadObserver {

    public interface OnDownloadLisener {
        void onPause(String url);

        void onComplete(String url);

        void onProgress(String url, long current, long total);

        void onCancel(String url);

        void onError(String url, int httpState);
    }

    /**
     * Iteration walks a snapshot, so a listener that removes itself inside a callback doesn't
     * disturb the loop; addIfAbsent keeps one entry per listener.
     */
    private final CopyOnWriteArrayList<OnDownloadLisener> mListeners = new CopyOnWriteArrayList<OnDownloadLisener>();
    /**
     * SerializedSubject makes concurrent onNext calls from several download threads arrive one at
     * a time; a PublishSubject keeps nothing for subscribers that come later.
     */
    private final Subject<BaseDownloadInfo, BaseDownloadInfo> mInfos =
            new SerializedSubject<BaseDownloadInfo, BaseDownloadInfo>(PublishSubject.<BaseDownloadInfo>create());

    private Subscription mSubscription;

    public DownloadObserver() {
        attach();
    }

    /** (Re)binds the delivery to the app's main thread; the app's start calls it through DownloadManager.init. */
    public synchronized void attach() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Unsubscribing first keeps a second attach from delivering each info twice;
        // onBackpressureBuffer holds infos while the main thread lags behind the download threads.
        mSubscription = mInfos.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.from(Looper.getMainLooper()))
                .subscribe(DownloadInfoAction.create(this), ErrorPrintAction.getInstance());
    }

    public void addListener(OnDownloadLisener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(OnDownloadLisener listener) {
        mListeners.remove(listener);
    }

    /** 一个任务的信息有变化 (任意线程) */
    public void post(BaseDownloadInfo info) {
        mInfos.onNext(info);
    }

    /**
     * Each listener gets the one callback for the info's state: progress carries current and total
     * bytes, and errors carry the HTTP status (0 when none was set).
     */
    void onDownloadInfoUpdated(BaseDownloadInfo info) {
        for (OnDownloadLisener listener : mListeners) {
            switch (info.getState()) {
                case DOWNLOADING:
                    listener.onProgress(info.getUrl(), info.getCurrentSize(), info.getTotalSize());
                    break;
                case FINISHED:
                    listener.onComplete(info.getUrl());
                    break;
                case PAUSING:
                    listener.onPause(info.getUrl());
                    break;
                case CANCEL:
                    listener.onCancel(info.getUrl());
                    break;
                case ERROR:
                    listener.onError(info.getUrl(), info.getHttpState());
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Receives download broadcasts and forwards them to one callback, throttling progress events.
 * Progress bundles are buffered per task id, keeping only the newest one, and are flushed together
 * once more than mInterval milliseconds have passed since the last flush. Any other event drops
 * that task's buffered progress and is forwarded at once. Registration goes through
 * DownloadServiceProvider for DownloadManager's current service type.
 */
package com.nd.sdp.ele.android.download.core.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This is used to receive download event.
 *
 */
public class DownloadEventReceiver extends BroadcastReceiver {
    private static final long DEFAULT_PROCESS_INTERVAL = 1000L;

    /**
     * Set only when the provider reports success, so unregister is attempted only for a receiver
     * it accepted.
     */
    boolean hasRegister;

    OnDownloadEventCallback mOnDownloadEventCallback;

    Map<Long, Bundle> mProgressEventMap;
    Lock mProgressEventWriteLock = new ReentrantReadWriteLock().writeLock();
    long mInterval;

    public DownloadEventReceiver(OnDownloadEventCallback downloadEventCallback, long interval) {
        this.mOnDownloadEventCallback = downloadEventCallback;
        mProgressEventMap = new HashMap<>();
        this.mInterval = interval;
    }

    public DownloadEventReceiver(OnDownloadEventCallback downloadEventCallback) {
        this(downloadEventCallback, DEFAULT_PROCESS_INTERVAL);
    }

    public void registerDownloadEvent(Context context) {
        ServiceType serviceType = DownloadManager.getInstance().getServiceType();
        if (DownloadServiceProvider.registerDownloadEventReceiver(serviceType, context, this)) {
            hasRegister = true;
        }
    }

    public void unregisterDownloadEvent(Context context) {
        if (hasRegister) {
            ServiceType serviceType = DownloadManager.getInstance().getServiceType();
            if (DownloadServiceProvider.unregisterDownloadEventReceiver(serviceType, context, this)) {
                hasRegister = false;
            }
        }
    }

    /**
     * Time of the last flush; it starts at zero, so the first progress event is flushed at once.
     */
    long lastTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (EventDispatcher.isDownloadEvent(context, intent)) {
            Bundle data = intent.getExtras();
            if (EventDispatcher.isProgress(data)) {
                this.mProgressEventMap.put(EventDispatcher.getTaskId(data), data);
                long curTime = System.currentTimeMillis();
                // With the default 1000 ms, a flush at T sets lastTime to T. Events at T+300 and
                // T+600 are only buffered. The first event arriving more than 1000 ms after T
                // delivers the latest bundle of each task, in HashMap order.
                if (curTime - lastTime > this.mInterval) {
                    lastTime = curTime;
                    this.mProgressEventWriteLock.lock();
                    for (Bundle temp : this.mProgressEventMap.values()) {
                        this.mOnDownloadEventCallback.onDownloadEvent(temp);
                    }
                    this.mProgressEventMap.clear();
                    this.mProgressEventWriteLock.unlock();
                }
            } else {
                long taskId = EventDispatcher.getTaskId(data);
                // Dropping the buffered progress keeps a stale progress bundle from being
                // delivered after this state change.
                if (this.mProgressEventMap.containsKey(taskId)) {
                    this.mProgressEventWriteLock.lock();
                    this.mProgressEventMap.remove(taskId);
                    this.mProgressEventWriteLock.unlock();
                }
                this.mOnDownloadEventCallback.onDownloadEvent(data);
            }
        }
    }
}

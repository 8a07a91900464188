/*
 * Ties the download thread lifecycle to a single DownloadTask and relays each hook to a
 * DownloadThreadListener. AbsDownloadThread's run calls onPrepare first and then either onComplete
 * or onError, while progress and speed arrive during onDownload, usually through a
 * DownloadTaskThreadDelegate. Every relay first resolves the listener from a weak reference and
 * silently drops the event if it is gone.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.NetworkStateException;
import com.nd.sdp.ele.android.download.core.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * 执行下载某个任务的基类
 */

public abstract class AbsDownloadTaskThread extends AbsDownloadThread {

    protected static final String TAG = AbsDownloadTaskThread.class.getSimpleName();

    /**
     * Held weakly so this thread does not keep the listener reachable; once it is collected,
     * callbacks are skipped rather than failing.
     */
    protected WeakReference<DownloadThreadListener> mListenerWeakRef;
    protected DownloadTask mDownloadTask;


    /**
     * 创建一个任务下载线程，执行下载某个任务的实际工作。
     * @param downloadTask  需要下载的任务
     */
    public AbsDownloadTaskThread(Context context,DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context);
        this.mDownloadTask = downloadTask;
        this.mListenerWeakRef = new WeakReference<>(listener);
    }

    public long getTaskId() {
        return mDownloadTask.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    @Override
    public void onPrepare() {
        Logger.getLogger().debug(TAG, mDownloadTask.getTaskId() + " onStart");
        DownloadThreadListener listener = null != mListenerWeakRef ? mListenerWeakRef.get() : null;
        if (null != listener) {
            listener.onStart(mDownloadTask);
        }
    }

    @Override
    public void onProgress(int progress) {
        DownloadThreadListener listener = null != mListenerWeakRef ? mListenerWeakRef.get() : null;
        // Progress stops being reported once cancel has set mInterrupt, so a cancelled task does
        // not receive late progress; speed updates below are not filtered this way.
        if (!mInterrupt && null != listener) {
            Logger.getLogger().debug(TAG, "onProgress :" + mDownloadTask.getTaskId() + "=" + progress);
            listener.onProgress(mDownloadTask, progress);
        }
    }

    @Override
    public void onSpeed(long downloadBytes) {
        DownloadThreadListener listener = null != mListenerWeakRef ? mListenerWeakRef.get() : null;
        if (null != listener) {
            listener.onSpeed(mDownloadTask, downloadBytes);
        }
    }

    @Override
    public void onComplete() {
        // 回调完成前短暂延时
        try {
            // Waits 250 ms before reporting completion; an interruption of the sleep is only
            // printed, and completion is still reported.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        DownloadThreadListener listener = null != mListenerWeakRef ? mListenerWeakRef.get() : null;
        if (null != listener) {
            listener.onCompleted(mDownloadTask);
        }
    }

    @Override
    public void onError(Throwable error) {

        DownloadThreadListener listener = null != mListenerWeakRef ? mListenerWeakRef.get() : null;
        if (null != listener) {
            // Branches on the stored mError, the same object onPostExecute passes in. A
            // NetworkStateException, such as one from the connectivity check, pauses the task for
            // network instead of reporting an error.
            if (mError instanceof NetworkStateException) {
                // 网络异常: 因网络原因暂停任务
                listener.onPauseForNetwork(mDownloadTask);
            } else {
                // 其他异常: 回调错误
                listener.onError(mDownloadTask, mError);
            }
        }

    }

}

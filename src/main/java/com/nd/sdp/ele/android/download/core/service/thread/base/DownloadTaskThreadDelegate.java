/*
 * Narrow view of an AbsDownloadTaskThread handed to resource downloaders. It forwards task
 * identity, progress, speed and interrupt checks to the owning thread. Resource code can therefore
 * report through the task's listener and stop when the task is cancelled, without reaching the
 * thread's other lifecycle methods.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;

/**
 * 提供给资源下载线程的任务执行对象，
 * 把AbsDownloadTaskThread关于运行资源下载时所需要执行的方法提供给Resource类。
 */

public class DownloadTaskThreadDelegate {

    AbsDownloadTaskThread mDownloadTaskThread;

    public DownloadTaskThreadDelegate(AbsDownloadTaskThread downloadTaskThread) {
        this.mDownloadTaskThread = downloadTaskThread;
    }

    //提供资源执行线程中，所需要获取的一些信息。
    public long getTaskId() {
        return mDownloadTaskThread.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTaskThread.getDownloadTask();
    }

    public void onProgress(int progress) {
        mDownloadTaskThread.onProgress(progress);
    }

    public void onSpeed(long speed) {
        mDownloadTaskThread.onSpeed(speed);
    }

    /**
     * Throws once the task thread's cancel has run; resource loops call this so that
     * doInBackground ends quietly without an error.
     */
    public void checkInterrupt() throws InterruptTaskException {
        mDownloadTaskThread.checkInterrupt();
    }
}

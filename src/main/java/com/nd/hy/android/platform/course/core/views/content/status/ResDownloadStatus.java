/*
 * Holds one download task's state, progress and file size, and can be changed in place after
 * creation.
 */
package com.nd.hy.android.platform.course.core.views.content.status;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

public class ResDownloadStatus {

    // 下载任务状态
    DownloadStatus mStatus;

    // 下载任务进度
    int mProgress;

    // 下载任务文件大小
    long mFileSize;

    public ResDownloadStatus(DownloadStatus status, int progress, long fileSize) {
        mStatus = status;
        // Progress is stored as given; no range is enforced here.
        mProgress = progress;
        mFileSize = fileSize;
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public void setStatus(DownloadStatus status) {
        mStatus = status;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }
}

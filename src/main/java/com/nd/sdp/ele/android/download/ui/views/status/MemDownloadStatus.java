/*
 * Holds one task's display state: status, progress, file size and error text. The error text is
 * set only by the four-argument constructor and stays null otherwise.
 */
package com.nd.sdp.ele.android.download.ui.views.status;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;

public class MemDownloadStatus {
    DownloadStatus mStatus;
    /**
     * A percent from 0 to 100; the adapter divides it by 100 for the progress bar.
     */
    int mProgress;
    /**
     * The adapter hides the size when it is 0 and shows unknown-size text when it is negative.
     */
    long mFileSize;
    String mError;

    public MemDownloadStatus(DownloadStatus status, int progress, long fileSize) {
        this.mStatus = status;
        this.mProgress = progress;
        this.mFileSize = fileSize;
    }

    public MemDownloadStatus(DownloadStatus status, int progress, long fileSize, String error) {
        this(status, progress, fileSize);
        this.mError = error;
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getError() {
        return mError;
    }
}

/*
 * Mutable snapshot of one download's status, progress and file size, which ResourceStatusProvider
 * builds from a DownloadTask and caches by task id; putDownloadStatus can replace it.
 */
package com.nd.hy.android.platform.course.view.content.status;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class ResDownloadStatus {
  DownloadStatus mStatus;
  int            mProgress;
  long           mFileSize;

  public ResDownloadStatus(DownloadStatus status, int progress, long fileSize) {
    this.mStatus = status;
    this.mProgress = progress;
    this.mFileSize = fileSize;
  }

  public DownloadStatus getStatus() {
    return mStatus;
  }

  public void setStatus(DownloadStatus status) {
    this.mStatus = status;
  }

  public int getProgress() {
    return mProgress;
  }

  public void setProgress(int progress) {
    this.mProgress = progress;
  }

  public long getFileSize() {
    return mFileSize;
  }

  public void setFileSize(long fileSize) {
    this.mFileSize = fileSize;
  }
}

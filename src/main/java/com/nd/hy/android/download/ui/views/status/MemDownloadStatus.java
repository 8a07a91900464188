/*
 * Value holder for one task's status, progress, file size and optional error text, as cached by
 * MemDownloadStatusProvider and read when a list row is drawn.
 */
package com.nd.hy.android.download.ui.views.status;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class MemDownloadStatus {

	DownloadStatus mStatus;
	int mProgress;
	/**
	 * Zero hides the size in the list row, and a negative value shows it as unknown.
	 */
	long mFileSize;
	/**
	 * Null unless built with the four-argument constructor.
	 */
	String mError;

	public MemDownloadStatus(DownloadStatus status, int progress, long fileSize) {
		mStatus = status;
		mProgress = progress;
		mFileSize = fileSize;
	}

	public MemDownloadStatus(DownloadStatus status, int progress, long fileSize, String error) {
		this(status, progress, fileSize);

		mError = error;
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

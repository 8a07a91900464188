package com.nd.player.cs;

import android.content.Context;

/**
 * Receives the stages of one download from a DownloadWorkerInterface; DownloadManager implements
 * it and turns each stage into a bus event.
 */
public interface DownloadDispatcherInterface {

	void notifyWhenDownloadStart(DownloadWorkerInterface workerInterface, long hasDownloadedSize);

	void notifyPreDownloading(DownloadWorkerInterface workerInterface, long hasDownloadedSize, long totalSize);

	void notifyWhenDownloading(DownloadWorkerInterface workerInterface, long hasDownloadedSize, long totalSize);

	void notifyPreDownloadComplete(DownloadWorkerInterface workerInterface, long totalSize);

	void notifyWhenDownloadCompleted(DownloadWorkerInterface workerInterface, long totalSize);

	void notifyWhenDownloadCancel(DownloadWorkerInterface workerInterface, long hasDownloadedSize,
			long totalSize, String errorMsg);

	Context getContext();
}

package com.nd.module_emotionmall.cs.download;

import android.content.Context;

/**
* <p>Description: 下载调度</p>
*/
public interface DownloadDispatcher {
	/**
	 * Event names posted through EventBus with a Bundle keyed by DownloadConstants; their string
	 * values must stay unchanged for existing subscribers to keep receiving them.
	 */
	public static final String ACTION_DOWNLOAD_START = "download.ACTION_START";
	public static final String ACTION_DOWNLOADING = "download.ACTION_DOWNING";
	public static final String ACTION_DOWNLOAD_CANCEL = "download.ACTION_CANCEL";
	public static final String ACTION_DOWNLOAD_COMPLETED = "download.ACTION_COMPELETED";
	public static final String ACTION_DOWNLOAD_PRE_COMPLETE = "download.ACTION_PRE_COMPELETE";

	/**
	 * Get the context of application.
	 */
	public Context getContext();

	/**
	 * Called when start download a file.
	 * 
	 * @param downloadWorker
	 *            download worker.
	 */
	public void notifyWhenDownloadStart(AbstractDownloadWorker downloadWorker, long currentSize);

	/**
	 * Called when it is ready to download the file, at this stage the total
	 * size of the file is given.
	 */
	public void notifyPreDownloading(AbstractDownloadWorker downloadWorker, long currentSize, long totalSize);

	/**
	 * Called when download file. you can use it to update the download
	 * progress.
	 * 
	 * @param downloadWorker
	 *            download worker.
	 */
	public void notifyWhenDownloading(AbstractDownloadWorker downloadWorker, long currentSize, long totalSize);

	/**
	 * Called when the file has been downloaded, before the download is
	 * reported as completed.
	 */
	public void notifyPreDownloadComplete(AbstractDownloadWorker downloadWorker, long totalSize);

	/**
	 * Called when finish the download progress.
	 * 
	 * @param downloadWorker
	 *            download worker.
	 */
	public void notifyWhenDownloadCompleted(AbstractDownloadWorker downloadWorker, long totalSize);

	/**
	 * Called when cancel download progress.
	 * 
	 * @param downloadWorker
	 *            download worker.
	 * @param currentSize
	 *            这个size有可能是之前下载过的大小
	 * @param totalSize
	 * @param errorMsg
	 *            download error message.
	 */
	public void notifyWhenDownloadCancel(AbstractDownloadWorker downloadWorker, long currentSize, long totalSize, String errorMsg);
}

package com.nd.module_emotionmall.cs.download;

import java.net.HttpURLConnection;

/**
 * This is an interface for downloading file.<br>
 * If you want to download a file, please implement this interface in your own
 * code.<br/>
 * 
 */
public abstract interface AbstractDownloadWorker {

	/**
	 * Error codes passed as errorMsg to onDownloadCancel and notifyWhenDownloadCancel;
	 * DownloadManager replaces any of them with ERROR_USER_CANCEL when the task was stopped from
	 * outside.
	 */
	public static final String ERROR_BAD_CONNECTION = "ERROR.bad_connection";
	public static final String ERROR_WRITE_FILE_FAILURE = "ERROR.write_file_failure";
	public static final String ERROR_CONNECTION_RETRY_OVERCOUNT = "ERROR.connection_retry_overcount";
	public static final String ERROR_CONNECTION_CONTENT_EMPTY = "ERROR.connection_content_empty";
	public static final String ERROR_USER_CANCEL = "ERROR.user_cancel";
	public static final String ERROR_ACCESS_FILE_FAILURE = "ERROR.access_file_failure";
	public static final String ERROR_INVALID_DOWNLOAD_PATH = "ERROR.Invalid_download_path";

	/**
	 * Get the temp file postfix
	 */
	public abstract String getTmpPostfix();

	/**
	 * Get the max count to retry download connection.
	 */
	public abstract int getMaxConnectionRetryCounts();

	/**
	 * Get percentage of download progress.
	 */
	public abstract float getDownloadProgress();

	/**
	 * Get the folder path for local storage.<br/>
	 * The file is stored as [Folder path] + [File name].
	 */
	public abstract String getFilePath();

	/**
	 * Get the name of file.<br/>
	 */
	public abstract String getFileName();

	/**
	 * Get url of this download worker.<br/>
	 */
	public abstract String getURL();

	/**
	 * File identification, for distinguish the files will be downloaded.<br/>
	 * You can also use it update the download progress on activity with
	 * identification of file.<br/>
	 */
	public abstract int getIdentification();

	/**
	 * Start the download.<br/>
	 */
	public abstract void startDownload();

	/**
	 * Set up {@linkplain HttpURLConnection} object, such as
	 * "Accept-Language", "User-Agent", "Accept-Encoding", "Cookie". <br/>
	 */
	public abstract HttpURLConnection getConnection(String inputURL);

	// ********************************************************
	public abstract void onDownloadStart(int identification, long totalSize);

	/**
	 * Progress callback; currentSize counts bytes received so far and totalSize is the size
	 * reported for the whole file.
	 */
	public abstract void onDownloadWorking(int identification, long currentSize, long totalSize);

	/**
	 * Called once the file is fully written and the pre-complete stage has run.
	 */
	public abstract void onDownloadCompleted(int identification, long totalSize);

	/**
	 * Ends the download without success; errorMsg holds one of the ERROR_ constants above.
	 */
	public abstract void onDownloadCancel(int identification, long currentSize, long totalSize, String errorMsg);

	// ********************************************************

	public abstract void preDownloadStart();

	/**
	 * Called once the total size is known, before the body is read.
	 */
	public abstract void preDownloadWorking(int identification, long currentSize, long totalSize);

	/**
	 * Called after the bytes are on disk but before onDownloadCompleted, so post-processing such
	 * as unzipping can run first.
	 */
	public abstract void preDownloadComplete(int identification, long totalSize);

}

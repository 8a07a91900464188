package com.nd.player.cs;

import java.net.HttpURLConnection;

/**
 * One download job (DownloadThread): its steps, the callbacks it raises for each stage and what
 * it reports about itself.
 */
public interface DownloadWorkerInterface {

	void preDownloadStart();

	HttpURLConnection getConnection(String url);

	void startDownload();

	void onDownloadStart(int identification, long downloadSize);

	void preDownloadWorking(int identification, long downloadSize, long totalSize);

	void onDownloadWorking(int identification, long downloadSize, long totalSize);

	void preDownloadComplete(int identification, long downloadSize);

	void onDownloadCompleted(int identification, long downloadSize);

	void onDownloadCancel(int identification, long downloadSize, long totalSize, String errorMsg);

	int getIdentification();

	String getURL();

	String getFilePath();

	String getFileName();

	float getDownloadProgress();

	String getTmpPostfix();

	int getMaxConnectionRetryCounts();
}

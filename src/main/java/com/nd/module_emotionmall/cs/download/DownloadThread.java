/*
 * Downloads one URL to a file on its own thread. It resumes from a ".tmp" sibling file using an
 * HTTP Range request and renames that file to the target name once the body has been fully read.
 * run calls preDownloadStart, which creates the directory and sets mAbsDownloadPath, and then
 * startDownload, which cancels at once if that path is missing. Every outcome goes through the
 * on/pre callbacks, and each one hands this worker to the DownloadDispatcher when one is set.
 * mDownloadProgress is written on the download thread and read through getDownloadProgress.
 */
package com.nd.module_emotionmall.cs.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread implements AbstractDownloadWorker {
	public static final String TAG = "DownloadThread";

	/** downloading Message send time gap */
	private static final int DOWNLOADING_MEG_SENDING_TIME_GAP = 333;
	/**
	 * startDownload loops only while the attempt count is below this value, so 1 allows a single
	 * connection attempt and no retry after a failure.
	 */
	private static final int CONNECT_MAX_RETRY_COUNTS = 1;

	/**
	 * Absolute path of the final file, set only by preDownloadStart; while it is null,
	 * startDownload cancels with the invalid-path error. Partial data is kept at this path plus
	 * getTmpPostfix().
	 */
	protected String mAbsDownloadPath;
	protected String mURL = "";
	protected String mFilePath;
	protected String mFileName;
	protected DownloadDispatcher mDownloadDispatcher;

	/** download progress 0f~1f */
	protected float mDownloadProgress = 0f;

	private long mLastNotifyDownloadingTime = 0L;
	protected Context mContext;

	/**
	 * The dispatcher is dereferenced here for its context, so it must be non-null when the thread
	 * is built, even though the callbacks check it for null.
	 */
	public DownloadThread(DownloadDispatcher dispatcher, String downloadURL, String filePath, String fileName) {
		super();
		mDownloadDispatcher = dispatcher;
		mContext = dispatcher.getContext();
		mURL = downloadURL;
		mFilePath = filePath;
		mFileName = fileName;
	}

	@Override
	public int getIdentification() {
		// Derived from the URL alone, so two workers for the same URL report the same id whatever
		// their target paths.
		return mURL.hashCode();
	}

	@Override
	public String getURL() {
		return mURL;
	}

	@Override
	public String getFilePath() {
		return mFilePath;
	}

	@Override
	public String getFileName() {
		return mFileName;
	}

	@Override
	public float getDownloadProgress() {
		return mDownloadProgress;
	}

	@Override
	public String getTmpPostfix() {
		return ".tmp";
	}

	@Override
	public int getMaxConnectionRetryCounts() {
		return CONNECT_MAX_RETRY_COUNTS;
	}

	@Override
	public void run() {
		performDownload();
	}

	/**
	 * The order matters because startDownload reads mAbsDownloadPath, which only preDownloadStart
	 * assigns.
	 */
	protected void performDownload() {
		preDownloadStart();
		startDownload();
	}

	@Override
	public void preDownloadStart() {
		File file = new File(mFilePath);
		if (!file.exists()) {
			// mkdirs also creates missing parents; its result is not checked, so a failure only
			// shows up later when the temp file is created.
			file.mkdirs();
		}
		file = new File(mFilePath, mFileName);
		mAbsDownloadPath = file.getAbsolutePath();
	}

	@Override
	public HttpURLConnection getConnection(String url) {
		HttpURLConnection conn = null;

		try {
			// The URL goes through DownloadUtil.utf8URLencode before parsing. openConnection does
			// not connect yet, so the caller can still add the Range header before connect.
			URL urlobj = new URL(DownloadUtil.utf8URLencode(url));
			conn = (HttpURLConnection) urlobj.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
		} catch (Exception e) {
			Log.e(TAG, "Exception : ", e);
			// Any failure while building the connection is logged and becomes a null return, which
			// startDownload reports as a bad connection.
			conn = null;
		}

		return conn;
	}

	@Override
	public void startDownload() {
		int id = getIdentification();
		int connTimes = 0;
		boolean allowRetryConn = true;
		long currentDownloadedSize = 0;// Downloaded size now on the local
		long totalDownloadedSize = 0;// Downloaded size now on the server
		String downloadFilePath;
		byte[] buffer = new byte[2048];
		File file = null;
		RandomAccessFile accessFile = null;
		InputStream inputStream = null;
		HttpURLConnection connection = null;

		if (null != mAbsDownloadPath) {
			downloadFilePath = mAbsDownloadPath + getTmpPostfix();
			try { // access file
				file = new File(mAbsDownloadPath);
				// if the file exist, do not download again
				if (file.exists()) {
					// An existing final file counts as finished: its length is reported as the
					// total and no request is made.
					totalDownloadedSize = file.length();
					this.mDownloadProgress = 1.0F;
					preDownloadComplete(id, totalDownloadedSize);
					return;
				} else {
					file = new File(downloadFilePath);
					if (!file.exists()) {
						file.createNewFile();
					}
					accessFile = new RandomAccessFile(downloadFilePath, "rw");
					// The temp file's current length is the resume offset, so a temp file holding
					// 1000 bytes leads to a request starting at byte 1000.
					currentDownloadedSize = file.length();
					onDownloadStart(id, currentDownloadedSize);
				}
			} catch (Exception e) {
				Log.e(TAG, "Exception", e);
				onDownloadCancel(id, currentDownloadedSize, totalDownloadedSize, "ERROR.access_file_failure");

				if (null != accessFile) {
					try {
						accessFile.close();
					} catch (IOException e1) {
						Log.e(TAG, "IOException", e1);
					}
				}
				return;
			}

			// With CONNECT_MAX_RETRY_COUNTS at 1 the body runs once: success clears
			// allowRetryConn, a failure raises connTimes to 1, and either one ends the loop.
			while (allowRetryConn && connTimes < getMaxConnectionRetryCounts()) {
				try {
					connection = getConnection(this.mURL); // Connecting
					if (connection == null) {
						onDownloadCancel(id, currentDownloadedSize, totalDownloadedSize, "ERROR.bad_connection");
						doSomeClean(inputStream, accessFile, connection);
						return;
					}
					String RangeStr = "bytes=" + currentDownloadedSize + "-";// HEADER,HTTP/1.1
					connection.setRequestProperty("Range", RangeStr);
					connection.connect();
					// This is the length of this response's body only. For a ranged reply that is
					// just the remaining bytes, and it is -1 when the length is unknown.
					totalDownloadedSize = connection.getContentLength();
					// A 200 reply means the server sent the whole file and ignored the Range; any
					// other code is treated as a partial body continuing at currentDownloadedSize.
					boolean fullBody = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
					if (totalDownloadedSize == -1) { // no content length
						onDownloadCancel(id, currentDownloadedSize, totalDownloadedSize, "ERROR.connection_content_empty");
						doSomeClean(inputStream, accessFile, connection);
						return;
					} else if (fullBody && totalDownloadedSize == currentDownloadedSize) {// downloaded done
						DownloadUtil.renameFile(file, mAbsDownloadPath);
						this.mDownloadProgress = 1.0F;
						preDownloadComplete(id, totalDownloadedSize);
						doSomeClean(inputStream, accessFile, connection);
						return;
					} else {
						// When the server resends everything, the temp file is truncated and
						// writing restarts at 0, so stale bytes are not left in front of the new
						// body.
						if (fullBody) {
							currentDownloadedSize = 0;
							accessFile.setLength(0);
						}
						// Turns the body length into the full file size. A 206 reply of 4000 bytes
						// after 1000 local bytes gives a total of 5000, and writing resumes at
						// offset 1000. After a 200 reply the offset is 0, so the total stays the
						// body length.
						totalDownloadedSize += currentDownloadedSize;
						preDownloadWorking(id, currentDownloadedSize, totalDownloadedSize);
						accessFile.seek(currentDownloadedSize);
					}

					inputStream = connection.getInputStream(); // IO
					int size = -1;
					int step = 0;
					while ((size = inputStream.read(buffer)) != -1) {
						// Interruption is checked only after a read returns data, so a blocked
						// read is not cut short by it.
						if (isInterrupted()) {
							onDownloadCancel(id, currentDownloadedSize, totalDownloadedSize, "ERROR.user_cancel");
							doSomeClean(inputStream, accessFile, connection);
							return;
						}

						try {
							accessFile.write(buffer, 0, size);
						} catch (Exception e) {
							onDownloadCancel(id, currentDownloadedSize, totalDownloadedSize, "ERROR.write_file_failure");
							doSomeClean(inputStream, accessFile, connection);
							return;
						}

						currentDownloadedSize += size;
						// Progress is recomputed only on chunks 0, 50, 100 and so on, at most 50 ×
						// 2048 = 102400 bytes apart. A working notice goes out only if more than
						// 333 ms have passed since the last one. The first check always sends,
						// because the last time starts at 0.
						if (step % 50 == 0) {
							this.mDownloadProgress = currentDownloadedSize * 1.0F / totalDownloadedSize;
							long currentTime = System.currentTimeMillis();
							if (currentTime - mLastNotifyDownloadingTime > DOWNLOADING_MEG_SENDING_TIME_GAP) {
								onDownloadWorking(id, currentDownloadedSize, totalDownloadedSize);
								mLastNotifyDownloadingTime = currentTime;
							}
						}

						step++;
					}

					// The read loop only exits normally at end of stream, so this marks success
					// and stops further attempts.
					if (size == -1) {// downloaded done
						DownloadUtil.renameFile(file, mAbsDownloadPath);
						this.mDownloadProgress = 1.0F;
						preDownloadComplete(id, totalDownloadedSize);
						allowRetryConn = false;
					}
				} catch (Exception e) {
					Log.e(TAG, "Exception", e);
					// Any exception in an attempt, including a connect or read timeout, counts as
					// one attempt and waits two seconds before the loop condition is checked
					// again.
					allowRetryConn = true;
					connTimes++;
					try {
						Thread.sleep(2 * 1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					if (connTimes == 1) {// only cancel the download process in the first time
						onDownloadCancel(id, currentDownloadedSize, totalDownloadedSize, "ERROR.connection_retry_overcount");
					}
				} finally {
					// Runs after every attempt, also after the early returns inside the try, so
					// the stream, file and connection are released on each path.
					doSomeClean(inputStream, accessFile, connection);
					Log.i(TAG, "onDownloadSafeQuit");
				}
			}
		} else {
			// Reached when startDownload runs before preDownloadStart has set the path.
			onDownloadCancel(id, currentDownloadedSize, totalDownloadedSize, "ERROR.Invalid_download_path");
		}
	}

	@Override
	public void onDownloadStart(int identification, long currentDownloadedSize) {
		// The identification argument is not passed on here or in the other callbacks; the
		// dispatcher receives this worker itself.
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyWhenDownloadStart(this, currentDownloadedSize);
		}
	}

	@Override
	public void preDownloadWorking(int identification, long currentDownloadedSize, long totalDownloadedSize) {
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyPreDownloading(this, currentDownloadedSize, totalDownloadedSize);
		}
	}

	@Override
	public void onDownloadWorking(int identification, long currentDownloadedSize, long totalDownloadedSize) {
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyWhenDownloading(this, currentDownloadedSize, totalDownloadedSize);
		}
	}

	@Override
	public void preDownloadComplete(int identification, long totalDownloadedSize) {
		if (null != mDownloadDispatcher) {
			// The pre-complete notice is sent before the completed notice, so the dispatcher gets
			// the two in that order.
			mDownloadDispatcher.notifyPreDownloadComplete(this, totalDownloadedSize);
		}
		onDownloadCompleted(identification, totalDownloadedSize);
	}

	@Override
	public void onDownloadCompleted(int identification, long totalDownloadedSize) {
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyWhenDownloadCompleted(this, totalDownloadedSize);
		}
	}

	@Override
	public void onDownloadCancel(int identification, long currentDownloadedSize, long totalDownloadedSize, String errorInfo) {
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyWhenDownloadCancel(this, currentDownloadedSize, totalDownloadedSize, errorInfo);
		}
	}

	/**
	 * Closes each non-null resource in turn and swallows its exception, so a failing close of the
	 * stream does not stop the file or connection from being released.
	 */
	private static void doSomeClean(InputStream inputStream, RandomAccessFile accessFile, HttpURLConnection connection) {
		if (null != inputStream) {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (null != accessFile) {
			try {
				accessFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (null != connection) {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Downloads a URL into a file on a worker thread and reports start, progress, success or failure
 * to one listener. startDownload checks its input and calls onStart on the caller's thread, then
 * fetchFile streams the response body into the file. Every later callback goes through a Handler,
 * so it runs on the thread that built this object, which must have a Looper. cancel sets a
 * volatile flag that fetchFile checks before starting and after each read, and a cancelled
 * download reports failure.
 */
package com.nd.android.backpacksystem.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;

/**
 * 用于带进度的下载文件的工具类。
 * 
 */
public class ProgressDownload {
	public interface IProgressListener {

		/**
		 * 开始下载
		 */
		public void onStart();

		/**
		 * 下载成功
		 * 
		 * @param filePath
		 */
		public void onSuccess(String filePath);

		/**
		 * 下载失败
		 * 
		 * @param errorMsg
		 */
		public void onFail(String errorMsg);

		/**
		 * 下载进度
		 * 
		 * @param curSize
		 * @param totalSize
		 */
		public void onProgress(long curSize, long totalSize);
	}

	/**
	 * Message codes that route worker results through mProgressHandler.
	 */
	private static final int SUCCESS = 256;

	private static final int FAIL = 257;

	private static final int PROGRESS = 258;

	private static final String CUR_SIZE = "CUR_SIZE";

	private static final String TOTAL_SIZE = "TOTAL_SIZE";

	/**
	 * Created with no Looper argument, so it binds to the constructing thread's Looper; results
	 * are dropped when no listener was given.
	 */
	private Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressListener != null) {
				switch (msg.what) {
				case SUCCESS:
					mProgressListener.onSuccess((String) msg.obj);
					break;
				case FAIL:
					mProgressListener.onFail((String) msg.obj);
					break;
				case PROGRESS:
					long cur = msg.getData().getLong(CUR_SIZE);
					long total = msg.getData().getLong(TOTAL_SIZE);
					mProgressListener.onProgress(cur, total);
					break;
				}
			}
		}
	};

	private IProgressListener mProgressListener;

	/** 是否已经断网 */
	private volatile boolean mIsDisconnected = false;

	public ProgressDownload(IProgressListener progressListener) {
		mProgressListener = progressListener;
	}

	public void startDownload(final String url, final File file) {
		if (TextUtils.isEmpty(url) || file == null) {
			// Bad input fails at once on the calling thread, and no worker is started.
			mProgressListener.onFail("null url or file");
		} else {
			mProgressListener.onStart();
			new Thread(new Runnable() {
				@Override
				public void run() {
					fetchFile(url, file);
				}
			}).start();
		}
	}

	public void cancel() {
		mIsDisconnected = true;
	}

	private void fetchFile(String server, File file) {
		if (file == null || mIsDisconnected) {
			return;
		}

		HttpURLConnection urlConnection = null;
		BufferedInputStream bufferedInput = null;
		FileOutputStream out = null;
		StringBuilder errorMsg = new StringBuilder();
		try {
			// The file is recreated so the download writes into a fresh, empty file.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			URL url = new URL(server);
			urlConnection = (HttpURLConnection) url.openConnection();

			bufferedInput = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);

			long curSize = 0;
			long totalSize = 0;
			long sendSize = 0;/*
							 * 已经通知出去的下载的数据大小。要注意的就是这个值不是实时在递增，是一个特定步长增加，
							 * <br>也就是只有当下载的数据大小大于这个值一定步长的时候才会调用一次onProgress通知出去
							 * ，避免过于频繁的通知出去。
							 */

			totalSize = urlConnection.getContentLength();// 文件的总大小。
			if (totalSize <= 0) {
				// getContentLength gives -1 when the server sends no length, so a fallback reader
				// is tried; if the size is still unknown, no progress is reported.
				totalSize = com.nd.android.backpacksystem.helper.FileUtils.getContentLength(urlConnection);
			}

			out = new FileOutputStream(file.getPath());
			// tryLock returns null instead of waiting when another holder has the file.
			FileLock lock = out.getChannel().tryLock();// 进行写文件互斥。
			if (lock != null && lock.isValid()) {

				byte[] buffer = new byte[4096];
				int readSize;
				// read returns -1 at end of stream, which ends the loop.
				while ((readSize = bufferedInput.read(buffer)) > 0) {
					// 检测下载连接，如果已经强制断开，则跳出下载...
					if (mIsDisconnected) {
						out.close();
						sendFailMessage("network disconnected");
						return;
					}

					out.write(buffer, 0, readSize);
					if (totalSize > 0) {
						curSize += readSize;

						// Shift binds looser than subtraction, so this means (curSize - sendSize)
						// * 16 > totalSize. Progress is posted each time about 1/16 of the file
						// has arrived, e.g. every 100,000 bytes past the last report for a
						// 1,600,000-byte file.
						if (curSize - sendSize << 4 > totalSize) {
							sendSize = curSize;

							// 进行外放!
							Bundle bundle = new Bundle();
							bundle.putLong(CUR_SIZE, curSize);
							bundle.putLong(TOTAL_SIZE, totalSize);

							Message msg = mProgressHandler.obtainMessage();
							msg.what = PROGRESS;
							msg.setData(bundle);
							mProgressHandler.sendMessage(msg);
						}
					}
				}
				lock.release();
				out.close();
			} else {
				out.close();
			}
			// A cancel returns from the loop above, so it yields only its failure message.
			Message msg = mProgressHandler.obtainMessage();
			msg.obj = file.getAbsolutePath();
			msg.what = SUCCESS;
			mProgressHandler.sendMessage(msg);

		} catch (java.io.FileNotFoundException e) {
			errorMsg.append("server file not found:").append(server);
			// No partial file remains after a failure.
			if (file.exists()) {
				file.delete();
			}
			sendFailMessage(errorMsg.toString());
		} catch (Exception e) {
			errorMsg.append("Exception:").append(e.getMessage());
			if (file.exists()) {
				file.delete();
			}
			sendFailMessage(errorMsg.toString());
		} finally {
			// Runs on every path, including the early return on cancel; closing an already closed
			// stream has no effect.
			if (urlConnection != null)
				urlConnection.disconnect();
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					debug(e.getMessage());
				}
			}
			if (bufferedInput != null) {
				try {
					bufferedInput.close();
				} catch (Exception e) {
					debug(e.getMessage());
					sendFailMessage(errorMsg.toString());
				}
			}
		}
	}

	private void sendFailMessage(String msgBody) {
		Message msg = mProgressHandler.obtainMessage();
		msg.obj = msgBody;
		msg.what = FAIL;
		mProgressHandler.sendMessage(msg);
	}

	/**
	 * 用于调试的函数
	 * 
	 * @param message
	 *            调试信息
	 */
	protected void debug(String message) {

	}

}

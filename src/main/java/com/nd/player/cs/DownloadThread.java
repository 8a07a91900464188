/*
 * Downloads one package, named by its dentryId, over HTTP into a base folder. It resumes from a
 * .tmp file using a Range request and renames that file to the final name when the download is
 * done. run() first prepares the absolute path and then performs the download, forwarding each
 * stage to mDownloadDispatcher; if the dispatcher is null, the stages go unreported. A completed
 * file already at the final path skips the network and goes straight to the completion callbacks.
 * Cancels are reported at most once per run, keyed by the URL hash, and interrupting the thread
 * stops it between buffer reads.
 */
package com.nd.player.cs;

import android.content.Context;
import android.util.Log;

import com.nd.player.utils.LocalFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadThread extends Thread implements DownloadWorkerInterface{
	
	/**线程标识*/
	public static final String TAG = "PlayerDownloadThread";
	
	/**下载地址*/
	protected String mUrl = "";
	
	/**os上下文*/
	protected Context mContext;
	
	/**文件路径*/
	protected String mFilePath;
	
	/**下载文件名*/
	protected String mFileName;
	
	/**文件下载后的绝对路径(如：/sdcard/download/demo.jpg)*/
	protected String mAbsDownloadPath;
	
	/**当前下载进度*/
	protected float mDownloadProgress = 0;
	
	/**下载模块对象*/
	protected DownloadDispatcherInterface mDownloadDispatcher;
	
	/**其上次的发送时间*/
	private long mLastNotifyDownloadingTime = 0;
	
	/**当前Id取消Id*/
	private int mCurrentCancelId;

	
	/**
	 * 下载线程初始化
	 * @param pContext
	 * @param dentryId 下载包dentryId，同时作为下载包文件名称
	 */
	public DownloadThread(Context pContext,String dentryId) {
		// Keeps the application context rather than the caller's, so a long download does not hold
		// on to an Activity.
		mContext = pContext.getApplicationContext();
		// The URL is looked up from the dentryId, which also becomes the file name inside the base
		// path.
		mUrl = LocalFileUtils.getInstance(mContext).getUrlByDentryId(dentryId);
		mFilePath = LocalFileUtils.getInstance(mContext).getBasePath();
		mFileName = dentryId;
	}

	@Override
	public void run() {
		performDownload();
	}
	
	/**
	 * 执行下载
	 */
	protected void performDownload(){
		preDownloadStart();
		startDownload();
	}
	
	@Override
	public void preDownloadStart() {
		File folderFile = new File(mFilePath);
		// Creates the base folder on first use; startDownload checks mAbsDownloadPath, set below,
		// before doing anything.
		if(!folderFile.exists()){
			folderFile.mkdirs();
		}
		File file = new File(mFilePath, mFileName);
		mAbsDownloadPath = file.getAbsolutePath();
	}
	
	/**
	 * 获得连接
	 * 
	 * @param url
	 * @return
	 */
	@Override
	public HttpURLConnection getConnection(String url) {
		HttpURLConnection conn = null;
		try {
			final URL cUrl = new URL(DownloadUtils.utf8URLencode(url));
			conn = (HttpURLConnection) cUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(DownloadConfig.DOWNLOAD_CONNECT_TIMEOUT);
			conn.setReadTimeout(DownloadConfig.DOWNLOAD_READ_TIMEOUT);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
		} catch (final Exception ex) {
			Log.e(TAG, "Exception : ", ex);
			// Any failure while building or opening the connection yields null, which
			// startDownload reports as ERROR.bad_connection.
			conn = null;
		}
		return conn;
	}
	
	@Override
	public void startDownload() {
		HttpURLConnection conn = null;
		InputStream is = null;
		File file = null;
		
		int identification =  getIdentification();
		// Reset on each run so that onDownloadCancel reports this task's first cancel and drops
		// any later cancel with the same identification.
		mCurrentCancelId = 0;
		
		// 临时文件
		RandomAccessFile oSavedFile = null;
		/**文件下载临时路径(如：/sdcard/download/demo.jpg.tmp)*/
		String mAbsDownloadTmpPath;
		final byte[] buffer = new byte[DownloadConfig.BUFFER_SIZE];
		long downloadSize = 0L, totalSize = 0L;

		// control
		boolean needConnect = true;
		int conErrRetryTimes = 0;

		// A null path means preDownloadStart never ran, and the task is cancelled with
		// ERROR.Invalid_download_path.
		if (null != mAbsDownloadPath) {  //有保存路径时才下载
			// 验证下载路径
			mAbsDownloadTmpPath = mAbsDownloadPath + getTmpPostfix();

			try {
				file = new File(mAbsDownloadPath);
				// 判断文件是否不存在
				if (!file.exists()) {
					// tmp文件不存在,以追加方式创建
					file = new File(mAbsDownloadTmpPath);
					if (!file.exists()) {
						file.createNewFile();
					}
					// Opening the file read-write does not truncate it, so bytes from an earlier
					// interrupted run are kept and their count becomes the resume offset.
					oSavedFile = new RandomAccessFile(mAbsDownloadTmpPath, "rw");

					// 长度
					downloadSize = file.length();

					// 下载开始
					onDownloadStart(identification, downloadSize);
				} else {
					//文件已下载完成
					 totalSize = file.length();
					 // The final file exists only after a successful rename, so finding it means
					 // the download is complete, and its length is reported as the total.
					 mDownloadProgress=1f;
					 preDownloadComplete(identification, totalSize);
					 return;
				}
			} catch (final Exception e) {
				Log.e(TAG, "Exception : ", e);
				onDownloadCancel(identification, downloadSize, totalSize,"ERROR.access_file_failure");
				try {
					if (oSavedFile != null) {
						oSavedFile.close();
					}
				} catch (IOException ein) {
					Log.e(TAG, "IOException : ", ein);
				}
				return;
			}
			// With DEFAULT_MAX_CONNECTION_RETRY_COUNTS at 1 the loop body runs once: the first
			// IOException raises the count to 1, the retry-limit cancel is reported, and the loop
			// ends.
			while (needConnect && (conErrRetryTimes < getMaxConnectionRetryCounts())) {
				try {
					conn = getConnection(mUrl);
					if (null == conn) {
						onDownloadCancel(identification, downloadSize, totalSize,"ERROR.bad_connection");
						clean(is, oSavedFile, conn);
						return;
					}
					// Requests only the bytes after what the tmp file already holds; for example,
					// 4096 bytes on disk gives bytes=4096-.
					String range = "bytes=" + downloadSize + "-";
					conn.setRequestProperty("Range", range);
		 			conn.connect();
					// A server that ignores the range sends the whole body, so writing restarts at 0.
					if (downloadSize > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						downloadSize = 0L;
						oSavedFile.setLength(0L);
					}
					// For a ranged reply this is the number of remaining bytes; -1 means the
					// server sent no length.
					totalSize = conn.getContentLength();
					if (-1 == totalSize) { 
						onDownloadCancel(identification, downloadSize, totalSize,"ERROR.connection_content_empty");
						clean(is, oSavedFile, conn);
						return;
					}
					else if(totalSize==0){  //文件以下载完成
						// A zero-length reply is taken to mean the tmp file already holds the
						// whole package, so it is renamed and completed with its current size.
						DownloadUtils.renameFile(file, mAbsDownloadPath);
						mDownloadProgress=1f;
						preDownloadComplete(identification, downloadSize);
						clean(is, oSavedFile, conn);
						return;
					}
					else{
						// Turns the remaining length into the full size; for example, 4096 bytes
						// resumed plus 6000 remaining gives 10096.
						totalSize += downloadSize; 
					}
					
					// 准备下载中
					preDownloadWorking(identification, downloadSize, totalSize);

					oSavedFile.seek(downloadSize);
					is = conn.getInputStream();
					int readBytes = 0, circle = 0;

					while ((readBytes = is.read(buffer)) != -1) {
						// Interruption is checked once per read, so stop() takes effect at the
						// next buffer rather than in the middle of a read.
						if (isInterrupted()) {
							onDownloadCancel(identification, downloadSize,totalSize, "ERROR.user_cancel");
							clean(is, oSavedFile, conn);
							return;
						}
						try {
							oSavedFile.write(buffer, 0, readBytes);
						} catch (Exception e) {
							onDownloadCancel(identification, downloadSize, totalSize,"ERROR.write_file_failure");
							clean(is, oSavedFile, conn);
							return;
						}
						// 已经下载的总长度
						downloadSize += readBytes;
						// 控制发送消息的频率
						if (circle % 50 == 0) {
							// Progress is recomputed on every 50th read (circle 0, 50, 100 and so
							// on), which with the 2048-byte buffer is at most about 100 KB apart.
							mDownloadProgress = downloadSize * 1f / totalSize;
							// 333毫秒内最多发送一次消息
							long curtime = System.currentTimeMillis();
							// On top of the 50-read gate, notifications are kept at least 333 ms
							// apart, so a fast link does not flood the event bus.
							if (curtime - mLastNotifyDownloadingTime > 333) {
								// 更新下载进度
								onDownloadWorking(identification, downloadSize,totalSize);
								mLastNotifyDownloadingTime = curtime;
							}
						}
						circle++;
					}
					//文件下载完成
					DownloadUtils.renameFile(file, mAbsDownloadPath);
					mDownloadProgress=1f;
					// Completion is announced only after the tmp file has been renamed, so a
					// listener that unpacks filePath/fileName finds the final file.
					preDownloadComplete(identification, totalSize);
					needConnect = false; // 下载完成
				} catch (IOException e) {
					Log.e(TAG, "IOException : ", e);
					// 连接异常
					needConnect = true;
					conErrRetryTimes++;
					try {
						// Waits RETRY_SLEEP_TIME (2 s) before the next attempt or before reporting
						// the retry limit.
						Thread.sleep(DownloadConfig.RETRY_SLEEP_TIME);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (conErrRetryTimes >= DownloadConfig.DEFAULT_MAX_CONNECTION_RETRY_COUNTS) {   //网络连接失败
						onDownloadCancel(identification, downloadSize, totalSize, "ERROR.connection_retry_overcount");
					}
				} finally {
					// Runs after every attempt, including the success path and the early returns
					// inside the try.
					clean(is, oSavedFile, conn);
					Log.i(TAG, "onDownloadSafeQuit");
				}
			}
		} else {
			onDownloadCancel(identification, downloadSize, totalSize,"ERROR.Invalid_download_path");
		}
	}
	
	@Override
	public void onDownloadStart(int identification, long downloadSize) {
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyWhenDownloadStart(this, downloadSize);
		}
	}
	
	@Override
	public void preDownloadWorking(int identification, long downloadSize, long totalSize){
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyPreDownloading(this, downloadSize, totalSize);
		}
	}
	
	@Override
	public void onDownloadWorking(int identification, long downloadSize, long totalSize) {
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyWhenDownloading(this, downloadSize, totalSize);
		}
	}
	
	@Override
	public void preDownloadComplete(int identification, long downloadSize){
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyPreDownloadComplete(this, downloadSize);
		}
		// Pre-complete always runs before completed; DownloadManager relies on this order to
		// unpack the package before it parses it.
		onDownloadCompleted(identification, downloadSize);
	}
	
	@Override
	public void onDownloadCompleted(int identification, long downloadSize) {
		if (null != mDownloadDispatcher) {
			mDownloadDispatcher.notifyWhenDownloadCompleted(this, downloadSize);
		}
	}

	@Override
	public void onDownloadCancel(int identification, long downloadSize,
			long totalSize, String errorMsg) {
		//同一任务只通知一次取消
		if (null != mDownloadDispatcher && mCurrentCancelId != identification) {
			// The id comes from getIdentification, so one run reports at most one cancel even when
			// several error paths fire.
			mCurrentCancelId = identification;
			mDownloadDispatcher.notifyWhenDownloadCancel(this, downloadSize, totalSize, errorMsg);
		}
	}
	
	@Override
	public int getIdentification() {
		return mUrl.hashCode();
	}

	@Override
	public String getURL() {
		return mUrl;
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
		return DownloadConfig.DEFAULT_TMP_POSTFIX;
	}


	@Override
	public int getMaxConnectionRetryCounts() {
		return DownloadConfig.DEFAULT_MAX_CONNECTION_RETRY_COUNTS;
	}
	
	/**
	 * Each resource is closed in its own try, so one failure does not stop the others from
	 * closing; null arguments are skipped.
	 */
	private static void clean(InputStream is, RandomAccessFile oSavedFile, HttpURLConnection conn) {
		try {
			if (null != is) {
				is.close();
			}
		}  catch (final Exception e) {
			e.printStackTrace();
		}
		try {
			if (null != oSavedFile) {
				oSavedFile.close();
			}
		}  catch (final Exception e) {
			e.printStackTrace();
		}
		try {
			if (null != conn) {
				conn.disconnect();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}

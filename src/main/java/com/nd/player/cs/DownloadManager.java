/*
 * Receives the lifecycle callbacks of one download thread, republishes each stage on the event bus
 * as a Bundle with sizes stored as strings, and logs it. The constructor registers this object as
 * the thread's dispatcher, so it must exist before start() runs the thread. Completion is a
 * two-step hand-off. The pre-complete callback unpacks the downloaded zip unless its XML is
 * already unpacked, and records any failure in mUnzipFailed. The completed callback then either
 * reports a cancel or parses the unpacked folder and posts the parsed resource.
 */
package com.nd.player.cs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.player.bean.InteractionResource;
import com.nd.player.utils.LocalFileUtils;
import com.nd.player.utils.ZipUtils;
import com.nd.player.xml.InteractionSrcParser;

import java.io.File;

/**
 * 下载管理类
 */
public class DownloadManager implements DownloadDispatcherInterface {
	
	/**Log 标签*/
	private static final String LOG_TAG = "IDownloadManager";

	/**os上下文*/
	private Context mContext;
	
	/**下载线程*/
	private DownloadThread mDownloadThread;
	
	/**解压是否失败*/
	private boolean mUnzipFailed;
	
	/**
	 * 初始化下载对象
	 * @param pContext
	 * @param downloadThread
	 */
	public DownloadManager(Context pContext, DownloadThread downloadThread) {
		mContext = pContext;
		mDownloadThread = downloadThread;
		// The thread uses this back-reference for every notify call; without it the thread still
		// runs but reports nothing.
		mDownloadThread.mDownloadDispatcher = this;
	}
	
	/**
	 * 开始下载线程
	 */
	public void start() {
		if (null != mDownloadThread) {
			// A Thread can be started only once, so a second start() on the same manager while it
			// still holds the thread throws IllegalThreadStateException.
			mDownloadThread.start();
		}
	}
	
	/**
	 * 停止下载线程
	 */
	public void stop() {
		if (null != mDownloadThread) {
			if (!mDownloadThread.isInterrupted()) {
				// The thread checks the interrupt only between buffer reads and then reports a
				// user cancel; clearing the reference turns later start() and stop() calls into
				// no-ops.
				mDownloadThread.interrupt();
				mDownloadThread = null;
			}
		}
	}
	
	/**
	 * 广播发送
	 * @param action
	 * @param bundle
	 */
	private void sendBroadcast(String action, Bundle bundle) {
		EventBus.postEvent(action, bundle);
	}
	
	/**
	 * 打印日志
	 * 
	 * @param msg
	 */
	private static final void log(String msg) {
		Log.i(LOG_TAG, msg);
	}
	
	@Override
	public void notifyWhenDownloadStart(
			DownloadWorkerInterface workerInterface, long hasDownloadedSize) {
		Bundle bundle = new Bundle(); 
		// Listeners must parse the sizes back from strings; a resumed download reports the tmp
		// file's existing length here rather than 0.
		bundle.putString(DownloadConstants.CURRENT_SIZE, String.valueOf(hasDownloadedSize));
		sendBroadcast("download.ACTION_START", bundle);
		log("【下载开始】 id :: " + workerInterface.getIdentification() + " " + "fileName :: " + workerInterface.getFileName());
	}

	@Override
	public void notifyPreDownloading(DownloadWorkerInterface workerInterface,
			long hasDownloadedSize,long totalSize) {
		log("【下载准备进行】 downloadURL :: " + workerInterface.getURL() + " filePath :: " + workerInterface.getFilePath() + " fileName :: " + workerInterface.getFileName() 
				+ " totalSize :: " + totalSize);	
	}
	
	@Override
	public void notifyWhenDownloading(DownloadWorkerInterface workerInterface,
			long hasDownloadedSize,long totalSize) {
		// Scales the worker's 0..1 fraction and truncates it, so 0.456 becomes 45; this value only
		// goes to the log, while the bundle carries the raw sizes.
		int progress = (int) (workerInterface.getDownloadProgress() * 100);
		Bundle bundle = new Bundle(); 
		bundle.putString(DownloadConstants.CURRENT_SIZE, String.valueOf(hasDownloadedSize));
		bundle.putString(DownloadConstants.TOTAL_SIZE, String.valueOf(totalSize));
		sendBroadcast("download.ACTION_DOWNING", bundle);
		log("【下载中...】 downloadURL :: " + workerInterface.getURL() + " filePath :: " + workerInterface.getFilePath() + " fileName :: " + workerInterface.getFileName() 
				+ " progress :: " + progress + " totalSize :: " + totalSize);
	}

	@Override
	public void notifyPreDownloadComplete(DownloadWorkerInterface workerInterface,
			long totalSize) {
		Bundle bundle = new Bundle(); 
		bundle.putString(DownloadConstants.TOTAL_SIZE, String.valueOf(totalSize));
		sendBroadcast("download.ACTION_PRE_COMPELETE", bundle);
		log("【下载完成前】 downloadURL :: " + workerInterface.getURL() + " filePath :: " + workerInterface.getFilePath() + " fileName :: " + workerInterface.getFileName() 
				+ " totalSize :: " + totalSize);
		
		// Reset before each unzip attempt so that a failure from an earlier pass does not carry
		// over into this completion.
		mUnzipFailed = false;
		// The file name is the dentryId, so a package that is already unpacked is not extracted
		// again, even if the download itself was repeated.
		if(!LocalFileUtils.getInstance(getContext()).isUnZipedXmlExist(workerInterface.getFileName())){
			upZipFile(workerInterface);
		}
	}

	@Override
	public void notifyWhenDownloadCompleted(
			DownloadWorkerInterface workerInterface, long totalSize) {
		// Depends on notifyPreDownloadComplete having run just before, which
		// DownloadThread.preDownloadComplete guarantees; on failure both sizes are the total, so
		// the cancel log shows a remaining fraction of 0.
		if (mUnzipFailed) {
			notifyWhenDownloadCancel(workerInterface, totalSize, totalSize, "unzip error");
			return;
		}
		InteractionSrcParser parser = new InteractionSrcParser();
		InteractionResource src = parser.parse(LocalFileUtils.getInstance(getContext()).getUnZipedFilePath(workerInterface.getFileName()));
		Bundle bundle = new Bundle(); 
		bundle.putString(DownloadConstants.TOTAL_SIZE, String.valueOf(totalSize));
		// Listeners of the completed event receive the parsed resource as a Serializable under
		// INTERACTION_DATA.
		bundle.putSerializable(DownloadConstants.INTERACTION_DATA, src);
		sendBroadcast("download.ACTION_COMPELETED", bundle);
		log("【下载完成】 downloadURL :: " + workerInterface.getURL() + " filePath :: " + workerInterface.getFilePath() + " fileName :: " + workerInterface.getFileName() 
				+ " totalSize :: " + totalSize);
	}

	@Override
	public void notifyWhenDownloadCancel(
			DownloadWorkerInterface workerInterface, long hasDownloadedSize,
			long totalSize, String errorMsg) {
		Bundle bundle = new Bundle(); 
		bundle.putString(DownloadConstants.CURRENT_SIZE, String.valueOf(hasDownloadedSize));
		bundle.putString(DownloadConstants.TOTAL_SIZE, String.valueOf(totalSize));
		bundle.putString(DownloadConstants.ERROR_MSG, errorMsg);
		sendBroadcast("download.ACTION_CANCEL", bundle);
		
		// The fraction still missing, used only in the log; for example, 300 of 1200 bytes gives
		// 0.75.
		float remain = 1 - hasDownloadedSize * 1.0f / totalSize;
		log("【下载中断】 downloadURL :: " + workerInterface.getURL() + " filePath :: " + workerInterface.getFilePath() + " fileName :: " + workerInterface.getFileName() 
				+ " currentSize :: " + hasDownloadedSize + " totalSize :: " + totalSize+ " remain ::" + remain + " errorMsg ::" + errorMsg);
	}
	
	@Override
	public Context getContext() {
		return mContext;
	}
	
	private void upZipFile(DownloadWorkerInterface workerInterface){
		String upzipedPath = LocalFileUtils.getInstance(getContext()).getUnZipedFilePath(workerInterface.getFileName());
		try {
			Log.i(LOG_TAG, "Unzip start...");
			File zipFile =  new File(workerInterface.getFilePath(),workerInterface.getFileName());
			// Extracts filePath/fileName into the unpacked directory that LocalFileUtils derives
			// from the same name, which is the path the completed step later parses.
			ZipUtils.ectract(zipFile.getAbsolutePath(), upzipedPath);
			Log.i(LOG_TAG, "Unzip done. Path-->" + upzipedPath);
		} catch (Exception e) {
			// Unzip failures are logged and recorded, so the completed step reports a cancel
			// instead of parsing a missing folder.
			mUnzipFailed = true;
			Log.e(LOG_TAG, "Unzip emotion error-->", e);
		}
	}
}

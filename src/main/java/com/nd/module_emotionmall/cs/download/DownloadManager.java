/*
 * Singleton that keeps download tasks in a map keyed by URL, starts them and turns worker
 * callbacks into events. addDownloadTask validates a DownloadInfo, sets this manager as its
 * dispatcher and starts its thread; the worker then calls the notify methods, each of which finds
 * the task by the worker's URL, advances its state and posts a Bundle of string values on the
 * EventBus. When the pre-complete step fires for a task whose extra info marks an emotion package,
 * the archive is unzipped and the package is recorded and registered. After destroy() the map is
 * null and lookups and callbacks find nothing.
 */
package com.nd.module_emotionmall.cs.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotionmall.cs.download.db.EmotionDownloadDao;
import com.nd.module_emotionmall.cs.emotion.EmotionMallOperator;
import com.nd.module_emotionmall.cs.emotion.db.installed.InstalledEmotionDao;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.sdk.util.ZipUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager implements DownloadDispatcher {

	public static final String LOG_TAG = "DownloadManager";
	public static final boolean DEBUG = true;

	/**
	 * Keyed by download URL, the same value DownloadInfo.equals and hashCode use; null after
	 * destroy().
	 */
	private Map<String, DownloadInfo> mDownloadTasks;
	private boolean mAlive = false;
	/**
	 * Guards only addDownloadTask; the cancel paths and callbacks run without it.
	 */
	private Object mLocker = new Object();

	public static DownloadManager sInstance;

	/**
	 * Creates the instance on first call; destroy() does not clear sInstance, so later calls
	 * return the same manager with a null map and mAlive false.
	 */
	public static DownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}

		return sInstance;
	}

	private DownloadManager() {
		init();
	}

	private void init() {
		mDownloadTasks = new ConcurrentHashMap<String, DownloadInfo>();
		mAlive = true;
	}

	/**
	 * After destroy the map is null; the add, get and cancel paths check for null, and so do the
	 * worker callbacks.
	 */
	public void destroy() {
		// Stops every task before the map is dropped, since afterwards the threads could no longer
		// be reached from here.
		cancelAll();
		mDownloadTasks.clear();
		mDownloadTasks = null;
		mAlive = false;
	}

	private static final void log(String str) {
		if (DEBUG) {
			Log.i(LOG_TAG, str);
		}
	}

	private void cancelAll() {
		if (mDownloadTasks == null || mDownloadTasks.isEmpty()) {
			return;
		}
		// Iterating a ConcurrentHashMap key set does not throw if tasks are added or removed
		// meanwhile.
		Set<String> keySet = mDownloadTasks.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			DownloadInfo task = mDownloadTasks.get(key);
			if (task != null) {
				task.stop();
			}
		}
	}

	private boolean internalAddTask(DownloadInfo task) {
		boolean success = false;
		// Refuses a null task and any call after destroy().
		if (task == null || mDownloadTasks == null) {
			return success;
		}

		String key = task.getDownloadURL();
		if (! mDownloadTasks.containsKey(task)) {
			mDownloadTasks.put(key, task);
			success = true;
		}

		return success;
	}

	private void internalRemoveTask(DownloadInfo task) {
		if (task == null) {
			return;
		}
		String key = task.getDownloadURL();
		if (mDownloadTasks != null || mDownloadTasks.containsKey(key)) {
			mDownloadTasks.remove(key);
		}
	}

	private void startDownloadTaskIfAllowed(DownloadInfo task) {
		if (task == null) {
			return;
		}

		// DownloadInfo.start() itself does nothing when the task lacks a dispatcher or has an
		// empty URL, folder or file name.
		task.start();
	}

	// **************DownloadDispatcher******************************************
	@Override
	public Context getContext() {
		return AppContextUtils.getContext();
	}

	@Override
	public void notifyWhenDownloadStart(AbstractDownloadWorker downloadWorker, long currentSize) {
		// Each callback looks the task up by the worker's URL; a removed task or a destroyed
		// manager yields null and the callback posts nothing.
		int identification = downloadWorker.getIdentification();
		DownloadInfo downloadData = getTaskByUrl(downloadWorker.getURL());
		if (downloadData != null) {
			downloadData.mState = DownloadInfo.STATE_READY;
			Bundle broadData = new Bundle();
			broadData.putString(DownloadConstants.IDENTIFICATION, String.valueOf(identification));
			broadData.putString(DownloadConstants.CURRENT_SIZE, String.valueOf(currentSize));
			broadData.putString(DownloadConstants.ADDITION_INFO, downloadData.getAdditionInfoStr());
			sendBroadcast(ACTION_DOWNLOAD_START, broadData);
			log("【下载开始】 id :: " + downloadWorker.getIdentification() + " fileName :: " + downloadData.getFileName());
		}
	}

	@Override
	public void notifyPreDownloading(AbstractDownloadWorker downloadWorker, long currentSize, long totalSize) {
		DownloadInfo downloadData = getTaskByUrl(downloadWorker.getURL());
		if (downloadData != null) {
			downloadData.mState = DownloadInfo.STATE_DOWNING;
			long currentUid = ImUtil.getCurrentUid();
			// getAdditionInfo returns null when the task has no extra info; evn stays null then.
			Map<String, String> additionInfo = downloadData.getAdditionInfo();
			String evn = additionInfo == null ? null : additionInfo.get("emotion_evn");
			// Saves the URL, absolute target path, extra-info JSON, total size, current user id
			// and the emotion_evn value to the download table as the transfer begins.
			EmotionDownloadDao.insertOrUpdateEmotionDownload(getContext(), downloadData.getDownloadURL(),
					DownloadUtil.getFileAbsolutePath(downloadData.getFilePath(), downloadData.getFileName()),
					downloadData.getAdditionInfoStr(), totalSize, currentUid, evn);
			log("【下载准备进行】 downloadURL :: " + downloadData.getDownloadURL() + " filePath :: " + downloadData.getFilePath() + " fileName :: " + downloadData.getFileName()
					+ " additionInfo :: " + downloadData.getAdditionInfoStr() + " totalSize :: " + totalSize);
		}

	}

	@Override
	public void notifyWhenDownloading(AbstractDownloadWorker downloadWorker, long currentSize, long totalSize) {
		// Worker progress is a fraction scaled to a whole percent for the log only; for example
		// 0.456 becomes 45 after the int cast truncates.
		int progress = (int) (downloadWorker.getDownloadProgress() * 100);
		int identification = downloadWorker.getIdentification();
		DownloadInfo downloadData = getTaskByUrl(downloadWorker.getURL());
		if (downloadData != null) {
			downloadData.mState = DownloadInfo.STATE_DOWNING;
			Bundle broadData = new Bundle();
			broadData.putString(DownloadConstants.IDENTIFICATION, String.valueOf(identification));
			broadData.putString(DownloadConstants.CURRENT_SIZE, String.valueOf(currentSize));
			broadData.putString(DownloadConstants.TOTAL_SIZE, String.valueOf(totalSize));
			broadData.putString(DownloadConstants.ADDITION_INFO, downloadData.getAdditionInfoStr());
			sendBroadcast(ACTION_DOWNLOADING, broadData);
			log("【下载中...】 downloadURL :: " + downloadData.mDownloadURL + " filePath :: " + downloadData.mFilePath + " fileName :: " + downloadData.mFileName + " additionInfo :: "
					+ downloadData.getAdditionInfoStr() + " progress :: " + progress + " totalSize :: " + totalSize);
		}
	}

	@Override
	public void notifyPreDownloadComplete(AbstractDownloadWorker downloadWorker, long totalSize) {
		int identification = downloadWorker.getIdentification();
		DownloadInfo downloadData = getTaskByUrl(downloadWorker.getURL());
		if (downloadData != null) {
			downloadData.mState = DownloadInfo.STATE_PRE_COMPLETE;
			Bundle broadData = new Bundle();
			broadData.putString(DownloadConstants.IDENTIFICATION, String.valueOf(identification));
			broadData.putString(DownloadConstants.TOTAL_SIZE, String.valueOf(totalSize));
			broadData.putString(DownloadConstants.ADDITION_INFO, downloadData.getAdditionInfoStr());
			sendBroadcast(ACTION_DOWNLOAD_PRE_COMPLETE, broadData);
			log("【下载完成前】 downloadURL :: " + downloadData.mDownloadURL + " filePath :: " + downloadData.mFilePath + " fileName :: " + downloadData.mFileName + " additionInfo :: "
					+ downloadData.getAdditionInfoStr() + " totalSize :: " + totalSize);
			// Runs after the pre-complete event is posted, within this same call, so unpacking and
			// registration delay the return to the worker.
			dispatcherPreDownloadCompleted(downloadWorker, downloadData, totalSize);
		}
	}

	@Override
	public void notifyWhenDownloadCompleted(AbstractDownloadWorker downloadWorker, long totalSize) {
		int identification = downloadWorker.getIdentification();
		DownloadInfo downloadData = getTaskByUrl(downloadWorker.getURL());
		if (downloadData != null) {
			downloadData.mState = DownloadInfo.STATE_COMPLETED;
			Bundle broadData = new Bundle();
			broadData.putString(DownloadConstants.IDENTIFICATION, String.valueOf(identification));
			broadData.putString(DownloadConstants.TOTAL_SIZE, String.valueOf(totalSize));
			broadData.putString(DownloadConstants.ADDITION_INFO, downloadData.getAdditionInfoStr());
			sendBroadcast(ACTION_DOWNLOAD_COMPLETED, broadData);
			log("【下载完成】 downloadURL :: " + downloadData.mDownloadURL + " filePath :: " + downloadData.mFilePath + " fileName :: " + downloadData.mFileName + " additionInfo :: "
					+ downloadData.getAdditionInfoStr() + " totalSize :: " + totalSize);
		}
	}

	@Override
	public void notifyWhenDownloadCancel(AbstractDownloadWorker downloadWorker, long currentSize, long totalSize, String errorMsg) {
		int identification = downloadWorker.getIdentification();
		DownloadInfo downloadData = getTaskByUrl(downloadWorker.getURL());
		if (downloadData != null) {
			downloadData.mState = DownloadInfo.STATE_STOP;
			Bundle broadData = new Bundle();
			broadData.putString(DownloadConstants.IDENTIFICATION, String.valueOf(identification));
			broadData.putString(DownloadConstants.CURRENT_SIZE, String.valueOf(currentSize));
			broadData.putString(DownloadConstants.TOTAL_SIZE, String.valueOf(totalSize));
			broadData.putString(DownloadConstants.ADDITION_INFO, downloadData.getAdditionInfoStr());
			// A cancel started by stop() overrides the worker's message with ERROR_USER_CANCEL;
			// the log below still prints the raw errorMsg.
			broadData.putString(DownloadConstants.ERROR_MSG, downloadData.mCancelFromOutside ? AbstractDownloadWorker.ERROR_USER_CANCEL : errorMsg);
			sendBroadcast(ACTION_DOWNLOAD_CANCEL, broadData);
			// Fraction still to download, used only in the log: currentSize 300 of totalSize 1200
			// gives 0.75. A totalSize of 0 gives infinity or NaN in float division rather than an
			// exception.
			float remain = 1.0f - (currentSize * 1.0f / totalSize);
			log("【下载中断】 downloadURL :: " + downloadData.mDownloadURL + " filePath :: " + downloadData.mFilePath + " fileName :: " + downloadData.mFileName + " additionInfo :: "
					+ downloadData.getAdditionInfoStr() + " currentSize :: " + currentSize + " totalSize :: " + totalSize + " remain ::" + remain + " cancel from outside :: "
					+ downloadData.mCancelFromOutside + " errorMsg ::" + errorMsg);
		}
	}

	private DownloadInfo getTaskByUrl(String url) {
		// Copies the field first so a destroy() between the null check and get cannot cause a
		// NullPointerException.
		Map<String, DownloadInfo> tasks = mDownloadTasks;
		return tasks == null ? null : tasks.get(url);
	}

	private void sendBroadcast(String action, Bundle data) {
		// Posts on the EventBus under the action name, not an Android broadcast; only the
		// emotion-updated notice below uses Context.sendBroadcast.
		EventBus.postEvent(action, data);
	}

	private void dispatcherPreDownloadCompleted(AbstractDownloadWorker downloadWorker, DownloadInfo downloadData, long totalSize) {
		Map<String, String> additionInfoMap = downloadData.getAdditionInfo();
		// Proceeds only when the extra info has type equal to TYPE_EMOTION and a non-empty
		// emotion_pkg_id; otherwise the download is left as a plain file.
		if (additionInfoMap == null || ! additionInfoMap.containsKey(DownloadConstants.TYPE)) {
			return;
		}

		String type = additionInfoMap.get(DownloadConstants.TYPE);
		if (TextUtils.isEmpty(type) || ! DownloadConstants.TYPE_EMOTION.equals(type)) { // 更新表情包状态
			return;
		}

		String pid = additionInfoMap.get("emotion_pkg_id");
		String emotionEvn = additionInfoMap.get("emotion_evn");
		if (TextUtils.isEmpty(pid)) {
			return;
		}

		String packageFolder = LocalPathUtil.getInstance().getEmotionInstallFolderByPkgId(pid);
		// A folder that already passes the availability check is not unzipped again, but the
		// version, installed-emotion record, smiley registration and update broadcast still
		// follow. Any exception is logged and swallowed, so the callback's caller never sees the
		// failure.
		try { // 解压表情，如果存在有效的根文件夹，则不解压表情包
			if (! EmotionMallOperator.hasEmotionInstalledPathAvailable(packageFolder)) {
				log("unzip emotion");
				// Archive path is the worker's folder joined with its file name.
				String file = new File(downloadWorker.getFilePath(), downloadWorker.getFileName()).getAbsolutePath();
				ZipUtil.ectract(file, packageFolder);
			}
			Context context = getContext();
			long currentUid = ImUtil.getCurrentUid();
			// Version is read from the unpacked folder, so it reflects the installed files.
			String version = String.valueOf(EmotionMallOperator.parserSimpleInstallEmotion(packageFolder).getVersion());
			InstalledEmotionDao.insertOrUpdateInstalledEmotion(context, pid, version, packageFolder, currentUid, emotionEvn);
			SmileyManager.getInstance().saveEmotionByPath(context, packageFolder, currentUid, emotionEvn);
			getContext().sendBroadcast(new Intent("com.nd.social.emotionmall.updated"));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Unzip emotion error-->", e);
		}
	}

	// 以下为对外提供的方法

	public boolean isServiceAlive() {
		// True from construction until destroy().
		return mAlive;
	}

	/**
	 * Zero after destroy().
	 */
	public int getTasksCount() {
		return mDownloadTasks == null ? 0 : mDownloadTasks.size();
	}

	/**
	 * 获取指定下载地址的DownloadInfo
	 * 
	 * @param downloadUrl
	 * @return
	 */
	public DownloadInfo getDownloadTask(String downloadUrl) {
		if (mDownloadTasks != null && ! mDownloadTasks.isEmpty()) {
			return mDownloadTasks.get(downloadUrl);
		}
		return null;
	}

	/**
	 * 是否有下载任务
	 * 
	 * @param task
	 * @return
	 */
	public boolean hasDownloadTask(DownloadInfo task) {
		// Matches by URL only, so a task with another folder or file name but the same URL counts
		// as present.
		boolean hasTask = task != null && ! TextUtils.isEmpty(task.getDownloadURL());
		hasTask = hasTask && mDownloadTasks != null && ! mDownloadTasks.isEmpty() && mDownloadTasks.containsKey(task.getDownloadURL());
		return hasTask;
	}

	/**
	 * add a download task to download .
	 * 
	 * @param task
	 * @return true for success, otherwise failure.
	 */
	public boolean addDownloadTask(DownloadInfo task) {
		synchronized (mLocker) {

			boolean success = false;
			// A task missing URL, folder or file name is rejected before any map access.
			if (task.isInvalid()) {
				return success;
			}

			// A task already known for this URL restarts only if it is stopped or completed and
			// the call returns true. A task still running or pending is stopped and removed instead
			// and the call returns false, so a second call is needed to start it again.
			if (hasDownloadTask(task)) {
				String downloadURL = task.getDownloadURL();
				DownloadInfo remainTask = mDownloadTasks.get(downloadURL);
				if (remainTask != null && (remainTask.getState() == DownloadInfo.STATE_COMPLETED || remainTask.getState() == DownloadInfo.STATE_STOP)) {
					remainTask.mState = DownloadInfo.STATE_READY;
					startDownloadTaskIfAllowed(remainTask);
					success = true;
				} else {
					if (remainTask != null) {
						remainTask.stop();
					}
					internalRemoveTask(remainTask);
				}
				return success;
			}

			// Keeps a creation time already set, such as one carried through a Parcel, and stamps
			// the current time only when it is zero or negative.
			if (task.mCreateTime <= 0) {
				task.mCreateTime = System.currentTimeMillis();
			}
			// The dispatcher must be set before starting, since DownloadInfo.start() returns
			// without one.
			task.mDownloadDispatcher = this;
			// Starts from STATE_STOP; the worker's callbacks then move it to READY, DOWNING,
			// PRE_COMPLETE, COMPLETED or back to STOP.
			task.mState = DownloadInfo.STATE_STOP;
			success = internalAddTask(task);
			if (success) {
				startDownloadTaskIfAllowed(task);
			}
			return success;
		}
	}

	/**
	 * cancel the download task with the download url.
	 * 
	 * @param downloadUrl
	 * @return true for success, otherwise false.
	 */
	public boolean cancelDownloadTaskByDownloadUrl(String downloadUrl) {
		DownloadInfo task = getDownloadTask(downloadUrl);
		boolean hasTask = task != null;
		if (hasTask) {
			return cancelDownloadTask(task);
		}
		// False when no task is registered for the URL.
		return hasTask;
	}

	/**
	 * cancel a download task.
	 * 
	 * @param task
	 * @return true for success, otherwise false.
	 */
	public boolean cancelDownloadTask(DownloadInfo task) {
		boolean success = hasDownloadTask(task);
		if (success) {
			// Stopping leaves the task in the map in STATE_STOP, so a later addDownloadTask with
			// the same URL restarts it instead of adding a new one.
			DownloadInfo remainTask = mDownloadTasks.get(task.getDownloadURL());
			if (remainTask != null) {
				remainTask.stop();
			}
		}
		return success;
	}

	public void cancelAllDownloadTasks() {
		// Unlike destroy(), the map is kept, so stopped tasks can be restarted through
		// addDownloadTask.
		cancelAll();
	}
}

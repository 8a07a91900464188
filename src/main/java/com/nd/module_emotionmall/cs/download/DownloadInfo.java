/*
 * Describes one download task: source URL, target folder, file name, extra info kept as a JSON
 * string, creation time and state, and it owns the DownloadThread doing the transfer.
 * DownloadManager registers it, assigns itself as mDownloadDispatcher and then calls the
 * package-private start() and stop(); its notify callbacks move mState between the STATE_
 * constants. Only the six data fields travel through a Parcel, so a rebuilt task has no dispatcher
 * or thread until a manager adds it.
 */
package com.nd.module_emotionmall.cs.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nd.module_emotionmall.sdk.util.JsonUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>
 * Description: 下载信息
 * </p>
 */
public class DownloadInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final int STATE_READY = 0;
	public static final int STATE_STOP = 1;
	public static final int STATE_DOWNING = 2;
	public static final int STATE_PRE_COMPLETE = 3;
	public static final int STATE_COMPLETED = 4;

	/**
	 * Fields are package-private because DownloadManager reads and writes them directly, for
	 * example mState in every callback.
	 */
	String mDownloadURL;

	String mFilePath;

	String mFileName;

	DownloadDispatcher mDownloadDispatcher;

	DownloadThread mDownloadThread;
	/**
	 * Set by stop() and cleared by start(); while true, the manager's cancel callback reports
	 * ERROR_USER_CANCEL instead of the worker's own message.
	 */
	boolean mCancelFromOutside = false;
	int mState = STATE_STOP;
	long mCreateTime;
	String mAdditionInfo;

	public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {

		@Override
		public DownloadInfo createFromParcel(Parcel source) {
			return new DownloadInfo(source);
		}

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};

	public DownloadInfo(Parcel sourcs) {
		readFromParcel(sourcs);
	}

	private DownloadInfo(String url, String filePath, String fileName, String additionInfo, long createTime, int state) {
		this.mDownloadURL = url;
		this.mFilePath = filePath;
		this.mFileName = fileName;
		this.mAdditionInfo = additionInfo;
		this.mCreateTime = createTime;
		this.mState = state;
	}

	public DownloadInfo(String url, String filePath, String fileName, String extra) {
		this(url, filePath, fileName, extra, System.currentTimeMillis(), STATE_STOP);
	}

	public DownloadInfo(String downloadURL, String filePath, String fileName) {
		this(downloadURL, filePath, fileName, "");
	}

	public DownloadInfo(DownloadInfo info) {
		// Copies only the data fields; dispatcher, thread and cancel flag stay at their defaults,
		// so the copy cannot run until added to a manager.
		this(info.mDownloadURL, info.mFilePath, info.mFileName, info.mAdditionInfo, info.mCreateTime, info.mState);
	}

	/**
	 * Matches on all three of URL, folder and file name, stricter than equals, which compares the
	 * URL alone.
	 */
	public boolean found(String url, String filePath, String fileName) {
		boolean success = mDownloadURL.equals(url);
		success = success && mFilePath.equals(filePath);
		success = success && mFileName.equals(fileName);
		return success;
	}

	final void stop() {
		// Raised before the interrupt so it is already set if the interrupted thread reports a
		// cancel.
		mCancelFromOutside = true;
		if (mDownloadThread != null && ! mDownloadThread.isInterrupted()) {
			mDownloadThread.interrupt();
		}
		this.mState = STATE_STOP;
	}

	final void start() {
		// Returns quietly without a dispatcher, which addDownloadTask assigns, or when any of URL,
		// folder or file name is empty.
		if (mDownloadDispatcher == null || isInvalid()) {
			return;
		}

		// A Thread can be started only once, so a thread already run or running is interrupted and
		// replaced by a fresh one built from the current fields; only a thread still in NEW state
		// is reused.
		if (mDownloadThread != null) {
			Thread.State ts = mDownloadThread.getState();
			if (Thread.State.NEW == ts) { // the thread is ready but not started
											// yet
				mDownloadThread.start();
			} else {

				if (! mDownloadThread.isInterrupted()) {
					mDownloadThread.interrupt();
				}

				mDownloadThread = new DownloadThread(mDownloadDispatcher, mDownloadURL, mFilePath, mFileName);
				mDownloadThread.start();
			}
		} else {
			mDownloadThread = new DownloadThread(mDownloadDispatcher, mDownloadURL, mFilePath, mFileName);
			mDownloadThread.start();
		}
		mCancelFromOutside = false;
	}

	public boolean isInvalid() {
		return TextUtils.isEmpty(mDownloadURL) || TextUtils.isEmpty(mFilePath) || TextUtils.isEmpty(mFileName);
	}

	public void setAdditionInfo(Map<String, String> additionInfo) {
		this.mAdditionInfo = JsonUtil.map2JsonStr(additionInfo);
	}

	public String getAdditionInfoStr() {
		return mAdditionInfo;
	}

	public Map<String, String> getAdditionInfo() {
		// Returns null, not an empty map, when no extra info is stored.
		return ! TextUtils.isEmpty(mAdditionInfo) ? JsonUtil.jsonStr2Map(mAdditionInfo) : null;
	}

	public int getState() {
		return mState;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getDownloadURL() {
		return mDownloadURL;
	}

	public float getDownloadProgress() {
		return mDownloadThread == null ? 0.0f : mDownloadThread.getDownloadProgress();
	}

	@Override
	public boolean equals(Object that) {
		if (! (that instanceof DownloadInfo)) {
			return false;
		}

		// Two task data are the same if the downloadURL is the same.
		DownloadInfo thatData = (DownloadInfo) that;
		// Only the URL counts, matching hashCode and the manager's map keys.
		boolean equals = this.mDownloadURL.equals(thatData.mDownloadURL);
		return equals;
	}

	@Override
	public int hashCode() {
		return mDownloadURL == null ? 0 : mDownloadURL.hashCode();
	}

	@Override
	public int describeContents() {
		// No special content flags, such as file descriptors, are present.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel desc, int flags) {
		// Write order must match readFromParcel field for field; changing one side alone shifts
		// every later value.
		desc.writeString(mDownloadURL);
		desc.writeString(mFilePath);
		desc.writeString(mFileName);
		desc.writeString(mAdditionInfo);
		desc.writeLong(mCreateTime);
		desc.writeInt(mState);
	}

	protected void readFromParcel(Parcel sourcs) {
		mDownloadURL = sourcs.readString();
		mFilePath = sourcs.readString();
		mFileName = sourcs.readString();
		mAdditionInfo = sourcs.readString();
		mCreateTime = sourcs.readLong();
		mState = sourcs.readInt();
	}

}

/*
 * Downloads an app update package through CommonDownService and reports the outcome to a
 * DefaultUpdateListener. onStartCommand reads a VersionInfo and prefers the patch URL and path,
 * falling back to the full package. It then stops the previous task, registers a receiver keyed on
 * the new task id and starts the download. The receiver drives the notification from BEGIN,
 * DOWNLOADING, FAIL and FINISH broadcasts and keeps DownloadEntityMgr's in-progress list current.
 * A finished patch is merged on an executor thread, and the result is posted to MyHandler, which
 * either completes or switches to the full package.
 */
package com.nd.component.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

import java.io.File;

public final class DownloadService extends Service {

	/**
	 * Intent extra key. When true, a finished download is recorded in preferences and reported
	 * with a marker instead of the file path.
	 */
	public static final String IS_BACKGROUND_DOWNLOAD = ".IS_BACKGROUND_DOWNLOAD";
	private static final String TAG = DownloadService.class.getSimpleName();
	private DownloadNotificationMgr mDownloadNotificationMgr;
	private AppUpdate.DefaultUpdateListener mDefaultUpdateListener;

	private BroadcastReceiver mReceiver;
	private String mURL = "";
	private String mLocalFilePath = "";
	/**
	 * Sent to CommonDownService as the key_broadcast_time extra with each start request.
	 */
	private long mDownloadSpaceTick = 2000;
	private boolean mIsBgDownload;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mDownloadNotificationMgr = new DownloadNotificationMgr(this);
		mDefaultUpdateListener = new AppUpdate.DefaultUpdateListener(this);
		// Created in onCreate, which runs on the main thread, so handleMessage runs on the main
		// looper.
		mHandler = new MyHandler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			// A missing VersionInfo ends the call without touching the task already running.
			mVersionInfo = (VersionInfo) intent
					.getSerializableExtra(".EXTRA_VERSION_INFO");
			if (null == mVersionInfo) {
				Logger.w(TAG, "VersionInfo is empty");

				return super.onStartCommand(intent, flags, startId);
			}

			// The patch URL and patch path are tried first. If the patch URL is empty, both switch
			// to the full package.
			String url = mVersionInfo.patch_download_url;
			String localFilePath = ToolsUtil.getLocalPatchFromVersion(this,
					mVersionInfo);
			if (TextUtils.isEmpty(url)) {
				url = mVersionInfo.download_url;
				localFilePath = ToolsUtil.getLocalPathFromVersion(this,
						mVersionInfo);
			}

			// 标识是否后台下载
			mIsBgDownload = intent.getBooleanExtra(IS_BACKGROUND_DOWNLOAD,
					false);

			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localFilePath)) {
				Logger.w(TAG, "url or localFile is empty");

				return super.onStartCommand(intent, flags, startId);
			}

			// When mURL matches either URL of this version, the same update was requested before.
			// It restarts only if DownloadEntityMgr shows neither the patch nor the full download
			// in progress; otherwise the listener gets HAVE_DOWNING.
			if (TextUtils.equals(mURL, mVersionInfo.patch_download_url)
					|| TextUtils.equals(mURL, mVersionInfo.download_url)) {
				if (!DownloadEntityMgr.instance().isDownloading(
						mVersionInfo.patch_download_url,
						ToolsUtil.getLocalPatchFromVersion(this, mVersionInfo))
						&& !DownloadEntityMgr
								.instance()
								.isDownloading(
										mVersionInfo.download_url,
										ToolsUtil
												.getLocalPathFromVersion(this,
														mVersionInfo))) {
					// The previous task is stopped using the old mURL and mLocalFilePath, so this
					// must run before they are overwritten.
					cancelDownload(mURL, mLocalFilePath); // 停止下载前一次的
					// 更新下载参数
					mURL = url;
					mLocalFilePath = localFilePath;

					// 重新注册广播
					unregisterReceiver();
					// Registering after the fields change makes the filter action the new task id.
					registerDefaultDownload();

					// 开启下载服务
					startDownload();
				} else {
					mDefaultUpdateListener.onAppUpdateFailed("HAVE_DOWNING",
							"HAVE_DOWNING");
				}
			} else {
				// A different version, or the first start: whatever ran before is stopped and a
				// fresh download begins.
				cancelDownload(mURL, mLocalFilePath); // 停止下载前一次的
				// 更新下载参数
				mURL = url;
				mLocalFilePath = localFilePath;

				// 重新注册广播
				unregisterReceiver();
				registerDefaultDownload();

				// 开启下载服务
				startDownload();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void registerDefaultDownload() {
		IntentFilter filter = new IntentFilter();
		// The action is the task id built from URL and path, so only broadcasts for the current
		// task arrive.
		filter.addAction(CommonDownServiceUtils.generateTaskId(mURL,
				mLocalFilePath));

		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				// Checked again because mURL and mLocalFilePath may have changed since the filter
				// was built.
				if (action.equals(CommonDownServiceUtils.generateTaskId(mURL,
						mLocalFilePath))) {
					CommonDownServiceConstant.DOWNLOAD_STATUS status = (CommonDownServiceConstant.DOWNLOAD_STATUS) intent
							.getSerializableExtra("broadcast_download_status");

					if (status == CommonDownServiceConstant.DOWNLOAD_STATUS.DOWNLOADING) {

						long progress = intent
								.getLongExtra(
										"broadcast_long_progress",
										0);
						long total = intent
								.getLongExtra(
										"broadcast_long_total",
										100);

						// Bytes become a percentage with long math before the cast. For example,
						// 512 of 2048 gives 25. The total defaults to 100 when absent.
						mDownloadNotificationMgr
								.setProgress((int) ((progress * 100) / total));
						
					} else if (status == CommonDownServiceConstant.DOWNLOAD_STATUS.BEGIN) {
						// 正在下载的文件

						DownloadEntityMgr.instance().addDownloadEntity(mURL, mLocalFilePath);

						// The file name from the remote URL becomes the notification title.
						String remoteUrl = intent
								.getStringExtra("broadcast_string_key_remote_url");
						mDownloadNotificationMgr
								.createNotification(ToolsUtil
										.getFilenameFromURL(remoteUrl));
					} else if (status == CommonDownServiceConstant.DOWNLOAD_STATUS.FAIL) {

						// 移除正在下载的列表
						DownloadEntityMgr.instance().removeDownloadEntity(
								mURL, mLocalFilePath);

						mDownloadNotificationMgr.cancelNotification();

						// With no network, failure is reported here. With a network, it is
						// reported below only when the full-package fallback does not apply.
						boolean isNetOk = ToolsUtil.isNetworkConnected(DownloadService.this);
						if (!isNetOk) {
							mDefaultUpdateListener.onAppUpdateFailed("", "");
						}

						// patch包下载失败时，若为wifi下的后台下载，则改为下载完整包
						boolean isWifi = ToolsUtil.isWifiConnected(DownloadService.this);
						// A failed patch in a background download on Wi-Fi falls back to
						// downloading the full package instead of reporting failure.
						if (TextUtils.equals(mURL,
								mVersionInfo.patch_download_url) && isWifi && mIsBgDownload) {
							loadApk();
						} else if (isNetOk) {
							mDefaultUpdateListener.onAppUpdateFailed("", "");
						}
					} else if (status == CommonDownServiceConstant.DOWNLOAD_STATUS.FINISH) {
						dealWithFinish(context);
					}
				}
			}
		};

		registerReceiver(mReceiver, filter);
	}

	private void dealWithFinish(final Context context) {

		// The task leaves the in-progress list before the patch merge or the file check.
		DownloadEntityMgr.instance().removeDownloadEntity(mURL, mLocalFilePath);

		if (null != mVersionInfo
				&& (TextUtils.equals(mURL,
						mVersionInfo.patch_download_url))) {

            // Merging runs off the main thread. mHandler is read into a local and checked because
            // onDestroy sets it to null; after destroy, the result is dropped.
            AppFactory.instance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // 合并patch,成功则下载成功,失败则下载全量包
                    Logger.i(
                            TAG,
                            "开始在工作线程里面patch包文件-------------(mHandler != null) "
                                    + (mHandler != null));
                    String newPath = ToolsUtil.patch(DownloadService.this,
                            mVersionInfo);
                    // A null or empty path from ToolsUtil.patch counts as a failed merge.
                    boolean patchSuccess = TextUtils.isEmpty(newPath) ? false
                            : true;
                    Message msg = new Message();
                    // The receiver's context travels with the message so dealWithFinish2 can use
                    // it for preferences.
                    msg.obj = context;
                    msg.what = MESSAGE_PARCH;
                    Bundle data = new Bundle();
                    data.putBoolean(MESSAGE_PARCH_RESULT, patchSuccess);
                    msg.setData(data);
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            });
		} else {
			dealWithFinish2(context);
		}
	}
	
	/**
	 * Final step for both full downloads and merged patches: clears the notification and verifies
	 * the file at the full-package path against the version info.
	 */
	private void dealWithFinish2(Context context) {

		mDownloadNotificationMgr.cancelNotification();
		
		String localFilePath = ToolsUtil.getLocalPathFromVersion(this,
				mVersionInfo);
		boolean isFileExist = ToolsUtil
				.isFileExist(localFilePath, mVersionInfo);

		// A failed check reports FILE_ERROR and deletes the file, if present, so a later attempt
		// does not find it.
		if (!isFileExist) {
			mDefaultUpdateListener.onAppUpdateFailed("FILE_ERROR",
					"FILE_ERROR");
			File localFile = new File(localFilePath);
			if (null != localFile && localFile.exists()) {
				localFile.delete();
			}
		} else {
			if (mIsBgDownload) {
				if (mVersionInfo == null) {
					mDefaultUpdateListener.onAppUpdateFailed(
							AppUpdateHandler.getInstance().getCode(),
							AppUpdateHandler.getInstance().getMessage());
					return;
				}
				// Background downloads set show_dialog_next_time and report the back_down_tag
				// marker. Foreground downloads report the file path.
				SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(
						context);
				preferencesUtil.putBoolean(
						"show_dialog_next_time", true);
				mDefaultUpdateListener
						.onAppUpdateSuccess("back_down_tag");
			} else {
				mDefaultUpdateListener
						.onAppUpdateSuccess(localFilePath);
			}
		}
	
	}

	/**
	 * Message code and Bundle key that carry the patch-merge result from the worker thread to
	 * MyHandler.
	 */
	private final int MESSAGE_PARCH = 8889;
	private final String MESSAGE_PARCH_RESULT = "patch_message_result";
    private VersionInfo mVersionInfo;
    private Handler mHandler = null;

	/**
	 * 处理依次下载流程
	 */
	private void loadApk() {
		// Switches the current task to the full package. The receiver is replaced for the new task
		// id; the patch task is not sent a stop request here.
		mURL = mVersionInfo.download_url;
		mLocalFilePath = ToolsUtil.getLocalPathFromVersion(this, mVersionInfo);

		// 重新注册广播
		unregisterReceiver();
		registerDefaultDownload();

		// 开启下载服务
		startDownload();
	}

	private void unregisterReceiver() {
		// Unregisters only when a receiver is held, then clears it so a repeated call does
		// nothing.
		if (null != mReceiver) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * 取消下载
	 */
	private void cancelDownload(String remoteFileUrl, String localFilePath) {
		// Asks CommonDownService to stop the task identified by the id built from this URL and
		// path.
		Intent intent = new Intent(DownloadService.this, CommonDownService.class);
		intent.putExtra(
				"key_down_order_task_id",
				CommonDownServiceUtils.generateTaskId(remoteFileUrl, localFilePath));
		intent.putExtra("key_down_order_code",
				"value_order_code_status_stop");
		startService(intent);
		
		// 清除通知
		mDownloadNotificationMgr.cancelNotification();
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		
		Intent intent = new Intent(DownloadService.this, CommonDownService.class);
		intent.putExtra("key_remote_down_url", mURL);
		intent.putExtra("key_remote_down_file_path",
				mLocalFilePath);
		intent.putExtra(
				"key_down_order_task_id",
				CommonDownServiceUtils.generateTaskId(mURL, mLocalFilePath));
		// Passes false for key_is_down_in_not_wifi together with the create order code.
		intent.putExtra(
				"key_is_down_in_not_wifi", false);
		intent.putExtra("key_down_order_code",
				"value_order_code_status_create");
		intent.putExtra(
				"key_broadcast_time",
				mDownloadSpaceTick);
		startService(intent);
	}

	@Override
	public void onDestroy() {
		// Cleanup is wrapped so an exception in these steps still lets super.onDestroy run.
		try {
			cancelDownload(mURL, mLocalFilePath);
			unregisterReceiver();
			DownloadEntityMgr.instance().removeDownloadEntity(mURL,
					mLocalFilePath);
			if (null != mHandler) {
				// Pending patch results are removed and the handler is cleared, so the worker
				// thread's later post is skipped.
				mHandler.removeMessages(MESSAGE_PARCH);
				mHandler = null;
			}
		} catch (Exception e) {
			Logger.w(TAG, "onDestroy error: " + e.getMessage());
		}

		super.onDestroy();
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_PARCH) {
				try {
					Context context = (Context) msg.obj;
					Bundle data = msg.getData();
					boolean isPatchSuccess = data.getBoolean(
							MESSAGE_PARCH_RESULT, false);
					Logger.i(TAG, "patch包完成结果是-------------" + isPatchSuccess);
					
					// A failed merge restarts with the full package. A successful merge goes
					// through the same final check as a full download.
					if (!isPatchSuccess) {
						// patch包下载成功，合并失败，则下载完整包
						loadApk();
					} else {
						dealWithFinish2(context);
					}
					
				} catch (Exception e) {
					Logger.w(TAG, "处理下载APK包下载完成" + e.toString());
				}

			}
		}
	}
}

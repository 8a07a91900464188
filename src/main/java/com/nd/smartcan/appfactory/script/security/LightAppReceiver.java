/*
 * Handles three broadcast actions: a component check result, the scan request sent after start-up
 * cleanup, and Wi-Fi state changes. The scan queues a version check for every local component that
 * has a root directory. It also starts a security check for that component unless the component is
 * in the running list. Check results are only logged, except a MANIPULATED html page, which shows
 * a toast and passes the file path to SecurityNotificationManager listeners. Connecting Wi-Fi
 * flushes pending tasks to the service, and disconnecting empties the running list.
 */
package com.nd.smartcan.appfactory.script.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.download.DownloadUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.List;
import java.util.Map;

public class LightAppReceiver extends BroadcastReceiver {
	public static final String ACTION_CHECK = "check_action";
	public static final String ACTION_APP_INIT_SCAN = "app_init_scan_action";
	public static final String ACTION_WIFI_STATE_CHANGE = "android.net.wifi.STATE_CHANGE";
	private static final String TAG = "LightAppReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions other than these three are ignored.
		switch (action) {
			case ACTION_CHECK:
				handleCheckResult(context, intent);
				break;
			case ACTION_APP_INIT_SCAN:
				handleAppInitScanResult(context, intent);
				break;
			case ACTION_WIFI_STATE_CHANGE:
				handleWifiStateChange(context);
				break;
			default:
				break;
		}
	}

	private void handleAppInitScanResult(Context context, Intent intent) {
		List<AnnounceJsonBean> jsonBeanList = AnnounceJsonBeanOrmDao.getAllLocalH5();
		for (AnnounceJsonBean jsonBean : jsonBeanList) {
			LightAppClientImpl client = LightAppClientImpl.getInstance();
			// 1.检查缓存,check更新；
			String componentId = ProtocolUtils.getComId(jsonBean.getNamespace(), jsonBean.getName());
			String downloadPath = DownloadUtils.getRootPath(context, componentId);
			File rootDir = new File(downloadPath);
			// A component with no root directory gets neither check.
			if (rootDir.exists()) {
				// This goes through the task queue, so it is dropped when the component is already
				// queued.
				client.checkLightAppUpdate(context, downloadPath);

				// 2.检查组件是否正在下载;
				boolean shouldCheck = true;
				// Only the running list is consulted here. A pending or ready task does not stop
				// the security check.
				for (Map<String, String> tempMap : LightAppClientImpl.runningDownloadTask) {
					if (tempMap.get(LightAppClientImpl.COMPONET_ID) != null && tempMap.get(LightAppClientImpl.COMPONET_ID).equals(componentId)) {
						shouldCheck = false;
					}
				}

				// 3.安全检查;
				if (shouldCheck)
					client.checkLightAppSecurity(context, downloadPath);
			}
		}
	}

	private void handleCheckResult(Context context, Intent intent) {
		String check_result = intent.getStringExtra("version_status");
		String namespace = intent.getStringExtra("namespace");
		String name = intent.getStringExtra("name");
		String filePath = intent.getStringExtra("filePath");

		// A result intent without a version_status extra is ignored.
		if (check_result == null) {
			return;
		}
		switch (check_result) {
			case "NORMAL":
				Logger.w(TAG, "filePath : " + filePath);
				Logger.w(TAG, "NORMAL:" + ProtocolUtils.getComId(intent.getStringExtra("namespace"), intent.getStringExtra("name")));
				break;
			case "VERSION_EXPIRED":
				Logger.w(TAG, "filePath : " + filePath);
				Logger.w(TAG, "VERSION_EXPIRED:" + ProtocolUtils.getComId(intent.getStringExtra("namespace"), intent.getStringExtra("name")));
				break;
			case "UPDATETIME_EXPIRED":
				Logger.w(TAG, "filePath : " + filePath);
				Logger.w(TAG, "UPDATETIME_EXPIRED:" + ProtocolUtils.getComId(intent.getStringExtra("namespace"), intent.getStringExtra("name")));
				break;
			case "MANIPULATED":
				Logger.w(TAG, "filePath : " + filePath);
				Logger.w(TAG, "MANIPULATED:" + ProtocolUtils.getComId(namespace, name));

				// Only html or htm paths redirect. For any other file, MANIPULATED is just logged.
				if (filePath != null && (filePath.endsWith("html") || filePath.endsWith("htm"))) {
					Logger.w(TAG, "开始调用SecurityNotificationManager来访问在线网页");
					Toast.makeText(context, "本地H5组件被恶意篡改，跳转在线网页...", Toast.LENGTH_LONG).show();
					SecurityNotificationManager.getInstance().visitOnlineWeb(filePath);
				}
				break;
			default:
				break;
		}
	}

	private void handleWifiStateChange(Context context) {
		Logger.w(TAG, "wifi state Change is received! ");
		boolean isConnected = DownloadUtils.isWifiOnAndConnected(context);
		if (isConnected) {
			Logger.w(TAG, "wifi is connected!");
			LightAppClientImpl.startDownloadTask(context);
		} else {
			Logger.w(TAG, "wifi is not connected!");
			// Only the running list is cleared. Pending tasks stay and are sent on the next
			// connect.
			LightAppClientImpl.runningDownloadTask.clear();

		}
	}
}

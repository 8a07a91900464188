/*
 * Service that turns each start intent into a task on one of three fixed pools of ten threads.
 * Security checks go to their own pool, the start-up task goes to the version-check pool, and both
 * version checks and downloads go to the download pool. The "path" extra becomes the task's path,
 * and unknown actions start nothing. The service can't be bound. START_REDELIVER_INTENT asks the
 * system to deliver the intent again if the process is killed before it is done.
 */
package com.nd.smartcan.appfactory.script.security;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.nd.smartcan.appfactory.script.download.LightAppDownloadAndUpdateTask;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 轻应用校验服务
 */
public class LightAppService extends Service {
	private static final String TAG = "LappService";
	public final static String ACTION_INIT_APP = "appfactory.lightapp.init";
	public final static String ACTION_CHECK_VERSION = "appfactory.lightapp.checkversion";
	public final static String ACTION_DOWNLOAD_LIGHT_APP = "appfactory.lightapp.downloadlightapp";
	public final static String ACTION_CHECK_SECURITY = "appfactory.lightapp.checksecurity";
	private ExecutorService mSecurityCheckTaskPool;
	private ExecutorService mVersionCheckTaskPool;
	private ExecutorService mDownloadTaskPool;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Logger.i(TAG, "don't bind this service");
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 处理命令；
		Logger.i(TAG, "LightAppService onStartCommand: " + intent.getAction());
		String action = intent.getAction();
		String path = intent.getStringExtra("path");
		if (action.equals(ACTION_CHECK_SECURITY)) {
			mSecurityCheckTaskPool.execute(new LightAppCheckTask(getBaseContext(), path));
		} else if (action.equals(ACTION_CHECK_VERSION)) {
			mDownloadTaskPool.execute(new LightAppDownloadAndUpdateTask(getBaseContext(), path, action));
		} else if (action.equals(ACTION_DOWNLOAD_LIGHT_APP)) {
			mDownloadTaskPool.execute(new LightAppDownloadAndUpdateTask(getBaseContext(), path, action));
		} else if (action.equals(ACTION_INIT_APP)) {
			// The start-up task gets the application context, while the other tasks get the base
			// context.
			mVersionCheckTaskPool.execute(new LightAppFirstEnterTask(getApplicationContext()));
		}
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.i(TAG, "LightAppService on create");
		mSecurityCheckTaskPool = Executors.newFixedThreadPool(10);
		mVersionCheckTaskPool = Executors.newFixedThreadPool(10);
		mDownloadTaskPool = Executors.newFixedThreadPool(10);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "LightAppService on destroy");
		// shutdown lets tasks already queued finish but accepts no new ones.
		mSecurityCheckTaskPool.shutdown();
		mVersionCheckTaskPool.shutdown();
		mDownloadTaskPool.shutdown();
	}
}

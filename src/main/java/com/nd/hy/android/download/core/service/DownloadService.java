/*
 * Android bound service that carries out download commands. Every command method first makes sure
 * a DownloadThreadManager exists and is running, then hands the task ids to it. On creation it
 * initializes Constants and the ActiveAndroid database. When the preference cache does not report
 * the last run as finished, it passes tasks still stored as downloading to
 * DownloadTaskDao.shutdownAllDownloadingTask. It also listens for connectivity broadcasts and
 * pauses work on non-wifi networks according to ServicePrefCache flags. Repository handlers and
 * the thread factory are passed on to the RepositoryManager singleton and the static
 * DownloadThreadConfig setter rather than kept in the service.
 */
package com.nd.hy.android.download.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.repository.RepositoryManager;
import com.nd.hy.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadService extends Service implements IDownloadService {

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Created by registerNetworkChangedReceiver during onCreate and unregistered in onDestroy.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;

    /**
     * Returned from onBind, so a client bound in the same process can call getService and use the
     * service object directly.
     */
    public class DownloadServiceBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }

    }

    private final IBinder mBinder = new DownloadServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Created in onCreate, set to null in onDestroy and recreated on demand by beforeAction. The
     * count getters and setMaxDownloadThreadCount read it directly, so they rely on onCreate
     * having run.
     */
    private DownloadThreadManager mDownloadThreadManager;

    @Override
    public void onCreate() {

        Log.d(TAG, "onCreate");

        super.onCreate();
        Constants.initConstants(this);
        ActiveAndroid.initialize(getApplicationContext());
        ServicePrefCache servicePrefCache = new ServicePrefCache(this);
        // Tasks still stored as downloading are handed to shutdownAllDownloadingTask before any
        // new work starts.
        if (!servicePrefCache.isFinished()) {
            Log.i(TAG, "history is not finished, pauseAllDownloadingTask");
            DownloadTaskDao.shutdownAllDownloadingTask();
        }
        // Marks this run as not finished, so a later onCreate finds the flag false unless
        // something sets it back to true in between.
        servicePrefCache.setFinished(false);
        mDownloadThreadManager = new DownloadThreadManager(this);
        registerNetworkChangedReceiver();
    }

    private void registerNetworkChangedReceiver() {
        // Unregisters any receiver already held, so calling this twice does not leave two
        // receivers registered.
        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter networkChangeIntentFilter = new IntentFilter();
        networkChangeIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeReceiver, networkChangeIntentFilter);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Log.d(TAG, "onDestroy");

        // Stopping the manager and nulling it means beforeAction builds a fresh one if a command
        // arrives afterwards. Repository handlers are removed only when RepositoryManager reports
        // it is ready.
        if (mDownloadThreadManager != null) {
            mDownloadThreadManager.stopManager();
            mDownloadThreadManager = null;
        }

        if (RepositoryManager.getInstance().isReady()) {
            RepositoryManager.getInstance().removeAll();
        }

        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }

    }

    /**
     * Runs at the start of each command. It creates the thread manager if the field is null and
     * starts it if it is not running, so every command reaches a live manager.
     */
    private void beforeAction() {
        if (mDownloadThreadManager == null) {
            mDownloadThreadManager = new DownloadThreadManager(this);
        }
        if (!mDownloadThreadManager.isRunning()) {
            mDownloadThreadManager.startManager();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        RepositoryManager.getInstance().setDefaultHandler(handler);
    }

    @Override
    public void setRepositoryHandler(String repoName, AbsRepositoryHandler handler) {
        RepositoryManager.getInstance().setHandler(repoName, handler);
    }

    @Override
    public boolean hasRepositoryHandler(String repoName) {
        return RepositoryManager.getInstance().hasHandler(repoName);
    }

    @Override
    public void setDownloadThreadFactory(
            DownloadThreadFactory downloadThreadFactory) {
        DownloadThreadConfig.setDownloadThreadFactory(downloadThreadFactory);
    }

    @Override
    public void start(long taskId) {
        // Arrays.asList alone returns a fixed-size list that throws on removal, so the single id
        // is copied into a resizable ArrayList that can be filtered in place.
        start(new ArrayList<>(Arrays.asList(taskId)));
    }

    @Override
    public void start(@NonNull List<Long> taskIds) {
        beforeAction();
        ServicePrefCache servicePrefCache = new ServicePrefCache(getApplicationContext());
        // In cut-in-line mode a plain start acts like startRightNow and goes to continueTasks.
        // Otherwise the ids are given to addTasksToQueue.
        if (servicePrefCache.isCutInLineMode()) {
            mDownloadThreadManager.continueTasks(taskIds);
        } else {
            mDownloadThreadManager.addTasksToQueue(taskIds);
        }
    }

    @Override
    public void startRightNow(long taskId) {
        startRightNow(new ArrayList<>(Arrays.asList(taskId)));
    }

    @Override
    public void startRightNow(@NonNull List<Long> taskIds) {
        beforeAction();
        mDownloadThreadManager.continueTasks(taskIds);
    }

    @Override
    public void pause(long taskId) {
        pause(new ArrayList<>(Arrays.asList(taskId)));
    }

    @Override
    public void pause(@NonNull List<Long> taskIds) {
        beforeAction();
        mDownloadThreadManager.pauseTasks(taskIds);
    }

    @Override
    public void pauseAll() {
        beforeAction();
        mDownloadThreadManager.pauseAll();
    }

    @Override
    public void reDownload(long taskId) {
        reDownload(new ArrayList<>(Arrays.asList(taskId)));
    }

    @Override
    public void reDownload(@NonNull List<Long> taskIds) {
        beforeAction();
        mDownloadThreadManager.reDownloadTasks(taskIds);
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        delete(new ArrayList<>(Arrays.asList(taskId)), deleteFile);
    }

    @Override
    public void delete(@NonNull List<Long> taskIds, boolean deleteFile) {
        beforeAction();
        mDownloadThreadManager.deleteTasks(taskIds, deleteFile);
    }

    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
        beforeAction();
        // Only turning the flag on triggers an immediate network check. Turning it off resumes
        // nothing here.
        if (onlyWifi) {
            checkNetworkTypeAvailable();
        }
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        beforeAction();
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        beforeAction();
    }

    @Override
    public int getDownloadingCount() {
        return mDownloadThreadManager.getRunningThreadCount();
    }

    @Override
    public int getWaitingCount() {
        return mDownloadThreadManager.getWaitingThreadCount();
    }

    // Pauses running or waiting downloads when the active network is not wifi, as the preferences ask
    private class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Returns early when no thread is running or waiting. On an available non-wifi active
         * network, pause-on-network-change takes priority and calls pauseAllForNetworkChange;
         * otherwise pauseAllForNetwork is called only if wifi-only is set. A null network info or
         * a wifi network leaves tasks untouched.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d(TAG, "network state changed");
                if (mDownloadThreadManager.getRunningThreadCount() <= 0 && mDownloadThreadManager.getWaitingThreadCount() <= 0) {
                    return;
                }
                ConnectivityManager connectionManager = (ConnectivityManager) DownloadService.this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()
                        && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    if (new ServicePrefCache(context).isPauseOnNetworkChange()) {
                        mDownloadThreadManager.pauseAllForNetworkChange();
                    } else if (new ServicePrefCache(context).isDownloadOnlyWifi()) {
                        mDownloadThreadManager.pauseAllForNetwork();
                    }
                }
            }
        }
    }

    /**
     * Same test as the receiver, but only for the wifi-only preference. For example, two running
     * tasks on a mobile network with wifi-only set lead to pauseAllForNetwork, while with no
     * running or waiting thread nothing is checked.
     */
    private void checkNetworkTypeAvailable() {
        if (mDownloadThreadManager.getRunningThreadCount() <= 0 && mDownloadThreadManager.getWaitingThreadCount() <= 0) {
            return;
        }
        ConnectivityManager connectionManager = (ConnectivityManager) DownloadService.this.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()
                && networkInfo.getType() != ConnectivityManager.TYPE_WIFI
                && new ServicePrefCache(DownloadService.this).isDownloadOnlyWifi()) {
            mDownloadThreadManager.pauseAllForNetwork();
        }
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // The value goes to the thread manager as is, with no range check here.
        mDownloadThreadManager.setMaxThreadCount(maxDownloadThreadCount);
    }
}

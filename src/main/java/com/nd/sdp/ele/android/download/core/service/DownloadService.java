/*
 * Runs download work as a bound Android service: the binder stub returned by onBind takes task
 * commands and settings from clients, hands task ids to a DownloadThreadManager, and reads counts
 * back. onCreate prepares constants and the DBFlow database, recovers tasks left downloading,
 * creates the manager and listens for connectivity broadcasts. Most action methods call
 * beforeAction first, which rebuilds the manager and receiver if finish(true) disposed them and
 * starts the manager if it is not running. The receiver tells the manager about a non-Wi-Fi
 * connection while tasks are downloading or waiting, choosing the call from stored preferences.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.nd.sdp.ele.android.download.core.base.Config;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.base.Events;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.logger.IDownloadLogger;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.repository.RepositoryManager;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.utils.ConvertTypeUtil;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.HyDlGeneratedDatabaseHolder;

import java.util.Arrays;

public class DownloadService extends Service {

    /**
     * Runtime simple class name, shared by every log line here, including those from the stub and
     * the receiver.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Created in onCreate or beforeAction and set to null by disposeDownloadThreadManager; code
     * that uses it without beforeAction must allow for null.
     */
    private DownloadThreadManager mDownloadThreadManager;
    /**
     * Non-null only while registered, so unregistering twice does no harm.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;

    /**
     * Single-id methods wrap the id in an array with ConvertTypeUtil and forward to their plural
     * versions; those are synchronized on the stub, so such commands run one at a time.
     */
    IDownloadService.Stub mBinder = new IDownloadService.Stub() {

        @Override
        public void setRootDownloadDirectory(String path) throws RemoteException {
            // Writes a process-wide static in Config, so the new root applies to whatever reads it
            // afterwards.
            Config.DOWNLOAD_ROOT_DIRECTORY = path;
            Logger.getLogger().info(TAG, "setRootDownloadDirectory path: " + Config.DOWNLOAD_ROOT_DIRECTORY);
        }

        @Override
        public String getRootDownloadDirectory() throws RemoteException {
            return Config.DOWNLOAD_ROOT_DIRECTORY;
        }

        @Override
        public String getBroadcastActionFilter() throws RemoteException {
            return Events.ACTION_FILTER;
        }

        @Override
        public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) throws RemoteException {
            Logger.getLogger().debug(TAG, "setDefaultRepositoryHandler " + handler);
            // Handlers live in the process-wide RepositoryManager singleton; finish(true) removes
            // them all when the manager is ready.
            RepositoryManager.getInstance().setDefaultHandler(handler);
        }

        @Override
        public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) throws RemoteException {
            Logger.getLogger().debug(TAG, "setRepositoryHandler " + repositoryName);
            RepositoryManager.getInstance().setHandler(repositoryName, handler);
        }

        @Override
        public boolean hasRepositoryHandler(String repositoryName) throws RemoteException {
            return RepositoryManager.getInstance().hasHandler(repositoryName);
        }

        @Override
        public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) throws RemoteException {
            Logger.getLogger().debug(TAG, "addDownloadThreadFactory " + downloadThreadFactory);
            // Factories are kept in the static DownloadThreadConfig, which finish(true) disposes.
            DownloadThreadConfig.addDownloadThreadFactory(downloadThreadFactory);
        }

        @Override
        public void setLogger(IDownloadLogger logger) throws RemoteException {
            Logger.getLogger().debug(TAG, "setLogger " + logger);
            // The log line above still goes to the previous logger; Logger.init swaps it after.
            Logger.init(logger);
        }

        @Override
        public void add(long taskId) throws RemoteException {
            Logger.getLogger().info(TAG, "call add "+ taskId);
            // Adding does not touch the thread manager or call beforeAction; it only sends an add
            // event for the task with this service as context.
            new EventDispatcher().add(taskId)
                    .send(DownloadService.this);
        }

        @Override
        public void start(long taskId) throws RemoteException {
            starts(ConvertTypeUtil.convertType(taskId));
        }

        @Override
        public synchronized void starts(long[] taskIds) throws RemoteException {
            Logger.getLogger().info(TAG, "call starts " + Arrays.toString(taskIds));
            beforeAction();
            // Cut-in-line mode is read from preferences on each call; when on, started tasks take
            // the same immediateDownloadThread path as startRightNows, otherwise
            // continueDownloadThread.
            if(new ServicePrefCache(getApplicationContext()).isCutInLineMode()){
                mDownloadThreadManager.immediateDownloadThread(ConvertTypeUtil.convertType(taskIds));
            }else{
                mDownloadThreadManager.continueDownloadThread(ConvertTypeUtil.convertType(taskIds));
            }
        }

        @Override
        public void startRightNow(long taskId) throws RemoteException {
            startRightNows(ConvertTypeUtil.convertType(taskId));
        }

        @Override
        public synchronized void startRightNows(long[] taskIds) throws RemoteException {
            Logger.getLogger().info(TAG, "call startRightNows " + Arrays.toString(taskIds));
            beforeAction();
            // Always the immediate path, whatever the cut-in-line setting.
            mDownloadThreadManager.immediateDownloadThread(ConvertTypeUtil.convertType(taskIds));
        }

        @Override
        public void pause(long taskId) throws RemoteException {
            pauses(ConvertTypeUtil.convertType(taskId));
        }

        @Override
        public synchronized void pauses(long[] taskIds) throws RemoteException {
            Logger.getLogger().info(TAG, "call pauses " + Arrays.toString(taskIds));
            beforeAction();
            mDownloadThreadManager.pauseThread(ConvertTypeUtil.convertType(taskIds));
        }

        @Override
        public synchronized void pauseAll() throws RemoteException {
            Logger.getLogger().info(TAG, "call pauseAll");
            beforeAction();
            mDownloadThreadManager.pauseAllThread();
        }

        @Override
        public void reDownload(long taskId) throws RemoteException {
            reDownloads(ConvertTypeUtil.convertType(taskId));
        }

        @Override
        public synchronized void reDownloads(long[] taskIds) throws RemoteException {
            Logger.getLogger().info(TAG, "call reDownloads " + Arrays.toString(taskIds));
            beforeAction();
            mDownloadThreadManager.reDownloadThread(ConvertTypeUtil.convertType(taskIds));
        }

        @Override
        public void delete(long taskId, boolean deleteFile) throws RemoteException {
            deletes(ConvertTypeUtil.convertType(taskId), deleteFile);
        }

        @Override
        public synchronized void deletes(long[] taskIds, boolean deleteFile) throws RemoteException {
            Logger.getLogger().info(TAG, "call deletes " + Arrays.toString(taskIds) + ",deleteFile " + deleteFile);
            beforeAction();
            mDownloadThreadManager.deleteDownloadThread(ConvertTypeUtil.convertType(taskIds), deleteFile);
        }

        @Override
        public synchronized void setDownloadOnlyWifi(boolean downloadOnlyWifi) throws RemoteException {
            Logger.getLogger().info(TAG, "call setDownloadOnlyWifi " + downloadOnlyWifi);
            beforeAction();
            // checkNetworkTypeAvailable reads the Wi-Fi-only flag from ServicePrefCache, not from
            // this argument; turning the setting off only makes sure the manager is running.
            if(downloadOnlyWifi){
                checkNetworkTypeAvailable();
            }
        }

        @Override
        public synchronized void setPauseOnNetworkChange(boolean pauseOnNetworkChange) throws RemoteException {
            // The argument is only logged; the receiver reads this setting from ServicePrefCache
            // when the network changes.
            Logger.getLogger().info(TAG, "call setPauseOnNetworkChange " + pauseOnNetworkChange);
            beforeAction();
        }

        @Override
        public synchronized void setAnalyzeDNS(boolean analyzeDNS) throws RemoteException {
            Logger.getLogger().info(TAG, "call setAnalyzeDNS " + analyzeDNS);
            beforeAction();
        }

        @Override
        public synchronized void setCutInLineMode(boolean cutInLineMode) throws RemoteException {
            Logger.getLogger().info(TAG, "call setCutInLineMode " + cutInLineMode);
            beforeAction();
        }

        @Override
        public synchronized int getDownloadingCount() throws RemoteException {
            // Unlike the action methods this does not call beforeAction, so after finish(true) the
            // manager is null and nothing is counted.
            return mDownloadThreadManager == null ? 0 : mDownloadThreadManager.getDownloadingThreadCount();
        }

        @Override
        public synchronized int getWaitingCount() throws RemoteException {
            return mDownloadThreadManager == null ? 0 : mDownloadThreadManager.getWaitingThreadCount();
        }

        @Override
        public synchronized void setMaxDownloadThreadCount(int maxDownloadThreadCount) throws RemoteException {
            Logger.getLogger().info(TAG, "call setMaxDownloadThreadCount " + maxDownloadThreadCount);
            // Makes sure a manager exists, since finish(true) may have disposed it.
            beforeAction();
            mDownloadThreadManager.setMaxDownloadThreadCount(maxDownloadThreadCount);
        }

        @Override
        public synchronized void finish(boolean immediately) throws RemoteException {
            Logger.getLogger().info(TAG, "call finish, immediately " + immediately);
            if(immediately){
                // Shutdown order: threads are closed, repository handlers removed, thread
                // factories disposed, the receiver dropped, then the service stops itself. With
                // immediately false nothing happens.
                disposeDownloadThreadManager();
                if(RepositoryManager.getInstance().isReady()){
                    RepositoryManager.getInstance().removeAll();
                }
                DownloadThreadConfig.dispose();
                unregisterNetworkChangedReceiver();
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.getLogger().info(TAG, "onCreate");
        // Constants and the DBFlow database must be ready before DownloadTaskDao is used below.
        Constants.initConstants(this);
        FlowManager.init(new FlowConfig.Builder(getApplicationContext()).build());
        FlowManager.initModule(HyDlGeneratedDatabaseHolder.class);
        ServicePrefCache prefCache = new ServicePrefCache(this);
        // If the stored finished flag is false, tasks still in a downloading state are shut down
        // through DownloadTaskDao before new work starts; the flag is then set to false for this
        // run.
        if(!prefCache.isFinished()){
            Logger.getLogger().info(TAG, "history is not finished, shutdownAllDownloadingTask");
            DownloadTaskDao.shutdownAllDownloadingTask();
        }
        prefCache.setFinished(false);
        mDownloadThreadManager = new DownloadThreadManager(this);
        registerNetworkChangedReceiver();
    }

    /**
     * Unregistering first means a second call replaces the receiver instead of leaving two
     * registered.
     */
    private synchronized void registerNetworkChangedReceiver(){
        Logger.getLogger().debug(TAG, "registerNetworkChangedReceiver");
        unregisterNetworkChangedReceiver();
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    private synchronized void unregisterNetworkChangedReceiver(){
        if(mNetworkChangeReceiver != null){
            Logger.getLogger().debug(TAG, "unregisterNetworkChangedReceiver");
            unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
    }

    /**
     * Clears the field after closing so the next beforeAction builds a fresh manager; a second
     * call does nothing.
     */
    private synchronized void disposeDownloadThreadManager(){
        if(mDownloadThreadManager != null){
            Logger.getLogger().debug(TAG, "disposeDownloadThreadManager");
            mDownloadThreadManager.close();
            mDownloadThreadManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getLogger().info(TAG, "onDestroy");
        // Both helpers check for null, so this is harmless after finish(true) already released
        // them.
        disposeDownloadThreadManager();
        unregisterNetworkChangedReceiver();
    }

    /**
     * Restores what finish(true) removed: a null manager is rebuilt together with the network
     * receiver. Either way a manager that is not running is started, so callers find a running
     * one.
     */
    private synchronized void beforeAction(){
        if(mDownloadThreadManager == null){
            mDownloadThreadManager = new DownloadThreadManager(this);
            registerNetworkChangedReceiver();
        }
        if(!mDownloadThreadManager.isRunning()){
            mDownloadThreadManager.startManager();
        }
    }

    /**
     * Called only from setDownloadOnlyWifi after beforeAction, so the manager is not null here.
     */
    private void checkNetworkTypeAvailable(){
        Logger.getLogger().debug(TAG, "checkNetworkTypeAvailable");
        // Acts only while something is downloading or waiting; an active non-Wi-Fi network plus
        // the Wi-Fi-only preference triggers callOnNetworkTypeError. With no active network (info
        // null) nothing happens.
        if(mDownloadThreadManager.getDownloadingThreadCount() > 0 || mDownloadThreadManager.getWaitingThreadCount() > 0){
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if(info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI){
                if(new ServicePrefCache(this).isDownloadOnlyWifi()){
                    Logger.getLogger().debug(TAG, "callOnNetworkTypeError");
                    mDownloadThreadManager.callOnNetworkTypeError();
                }
            }
        }
    }

    /**
     * Registered only by registerNetworkChangedReceiver, for CONNECTIVITY_ACTION.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Logger.getLogger().debug(TAG, "network state changed");
                // The manager is read once and checked, since a broadcast may land after disposal
                // but before the receiver is unregistered.
                DownloadThreadManager manager = mDownloadThreadManager;
                if(manager != null && (manager.getDownloadingThreadCount() > 0 || manager.getWaitingThreadCount() > 0)){
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if(info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI){
                        // Pause-on-change wins: with both preferences on, only callOnNetworkChange
                        // is sent. Example: on mobile data with pause-on-change off and Wi-Fi-only
                        // on, callOnNetworkTypeError is sent; switching to Wi-Fi or losing the
                        // connection sends nothing.
                        if(new ServicePrefCache(context).isPauseOnNetworkChange()){
                            Logger.getLogger().debug(TAG, "callOnNetworkChange");
                            manager.callOnNetworkChange();
                        }else if(new ServicePrefCache(context).isDownloadOnlyWifi()){
                            Logger.getLogger().debug(TAG, "callOnNetworkTypeError");
                            manager.callOnNetworkTypeError();
                        }
                    }
                }
            }
        }
    }

}

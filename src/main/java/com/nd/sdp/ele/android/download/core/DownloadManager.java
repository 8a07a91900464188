/*
 * A process-wide manager that fronts a bound download service. It starts binding at construction,
 * forwards task commands (add, start, pause, delete, re-download) and settings to a service proxy,
 * and reads tasks straight from the DAO. Until the connection callback runs, the proxy is an
 * InvalidDownloadServiceProxy. Meanwhile, setters keep the root directory, repository handlers,
 * thread factories, logger and max thread count in fields, and the callback replays them onto the
 * real proxy. Service events arrive as broadcasts, are repacked as Messages, and a main-looper
 * Handler hands them to weakly held listeners under a read lock.
 */
package com.nd.sdp.ele.android.download.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.IDownloadLogger;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.notification.NotificationManager;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;
import com.nd.sdp.ele.android.download.core.service.proxy.IDownloadServiceProxy;
import com.nd.sdp.ele.android.download.core.service.proxy.InvalidDownloadServiceProxy;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.HyDlGeneratedDatabaseHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * DownloadManager, control layer
 */
public class DownloadManager implements IDownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();

    /**
     * Created once by init(); getInstance() throws while it is still null.
     */
    private static DownloadManager sInstance = null;
    /**
     * Absolute path chosen on this side; it is replayed to the service on connect whenever it is
     * non-null.
     */
    private String mRootDownloadDirectory;
    /**
     * Listeners are held weakly, so registering does not keep them alive. Cleared entries are
     * skipped during dispatch and are pruned only by removeDownloadListener.
     */
    private List<WeakReference<DownloadListener>> mDownloadListeners = new ArrayList<>();
    /**
     * Built on the main looper, so every listener callback runs on the main thread whatever thread
     * the broadcast came from.
     */
    private DownloadListenerHandler mDownloadListenerHandler = new DownloadListenerHandler();
    /**
     * Non-null only while a receiver is registered; it is nulled when registration fails or on
     * finish().
     */
    private DownloadEventReceiver mDownloadEventReceiver;

    /**
     * Placeholder used before connecting and after a disconnect. Setters test for this type to
     * decide whether to forward now or leave the value for replay.
     */
    private IDownloadServiceProxy mDownloadService = new InvalidDownloadServiceProxy();
    /**
     * Handlers by repository name, kept so onServiceConnected can hand them to a fresh proxy; a
     * second put with the same name replaces the first.
     */
    private Map<String, AbsRepositoryHandler> mHandlerMap = new HashMap<>();
    private AbsRepositoryHandler mDefaultRepositoryHandler;
    /**
     * Keyed by DownloadThreadFactory.getKey(), so a factory with an equal key replaces the earlier
     * one.
     */
    private Map<String, DownloadThreadFactory> mDownloadThreadFactoryMap = new HashMap<>();
    private IDownloadLogger mLogger;
    /**
     * -1 means never set, and replay is skipped in that case. The setter rejects values <= 0, so
     * -1 cannot be set on purpose.
     */
    private int mMaxDownloadThreadCount = -1;

    /**
     * The read lock guards dispatch in DownloadListenerHandler; the write lock guards add and
     * remove.
     */
    private ReadWriteLock mListenerLock = new ReentrantReadWriteLock();
    private Lock mListenerReadLock = mListenerLock.readLock();
    private Lock mListenerWriteLock = mListenerLock.writeLock();

    private Context mContext;
    private final ServiceType mServiceType;

    /**
     * True only after a connection produced a non-null proxy, and cleared on disconnect or
     * finish(); it gates unbindService in finish().
     */
    private boolean mBound = false;

    /**
     * Binding starts inside the constructor, so the connection arrives asynchronously after init()
     * returns. Until then every call goes to the placeholder proxy.
     */
    private DownloadManager(Context context, ServiceType serviceType) {
        Logger.getLogger().info(TAG, "DownloadManager serviceType " + serviceType);
        mContext = context;
        mServiceType = serviceType;
        bindService(context);
    }

    private void bindService(Context context) {
        // The provider chooses the intent per service type. A null intent means no bind is
        // attempted and the proxy stays the placeholder.
        Intent intent = DownloadServiceProvider.provideBindConnectionIntent(getServiceType(), context);
        if (intent != null) {
            // mServiceConnection is a field initializer, so it is already assigned when the
            // constructor body calls this. BIND_AUTO_CREATE creates the service if it is not
            // running.
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * init DownloadManager
     *
     * @param context Android context
     */
    public static void init(Context context) {
        // Defaults to the REMOTE service type.
        init(context, ServiceType.REMOTE);
    }

    public static void init(Context context, ServiceType type) {
        // A second call only logs a warning; its context and type are ignored and the first
        // instance is kept.
        if (sInstance == null) {
            Context applicationContext = context.getApplicationContext();
            // DBFlow is initialized before the manager exists, because getDownloadTask and add
            // rely on the DAO and task persistence.
            FlowManager.init(new FlowConfig.Builder(applicationContext).build());
            FlowManager.initModule(HyDlGeneratedDatabaseHolder.class);
            sInstance = new DownloadManager(applicationContext, type);
            sInstance.initConstants(applicationContext);
            // Passing null takes the empty-path branch, which falls back to
            // setDefaultRootDownloadDirectory.
            sInstance.setRootDownloadDirectory(null);
            NotificationManager.init(applicationContext);
        } else {
            Logger.getLogger().warn(TAG, "DownloadManager has already been initialized.");
        }
    }

    /**
     * @param path    Custom download directory
     * @param context Android context
     */
    @Deprecated
    public static void init(Context context, String path) {
        // Runs the default init first. If an instance already exists, the custom path is still
        // applied to it.
        DownloadManager.init(context);
        sInstance.setRootDownloadDirectory(path);
    }


    /**
     * @return DownloadManager instance
     * @throws RuntimeException if DownloadManager hasn't been initialized, please call init() method at first.
     */
    public static DownloadManager getInstance() {
        // Throws rather than creating lazily, because creation needs a Context.
        if (sInstance != null) {
            return sInstance;
        } else {
            throw new RuntimeException("DownloadManager hasn't been initialized! Pls call init() method at first.");
        }
    }

    private void initConstants(Context context) {
        Constants.initConstants(context);
    }

    private void registerDownloadEventReceiver() {
        if (mContext != null) {
            // The previous receiver is unregistered first, so a reconnect does not leave two
            // receivers delivering every event twice.
            if (mDownloadEventReceiver != null) {
                DownloadServiceProvider.unregisterDownloadEventReceiver(getServiceType(), mContext, mDownloadEventReceiver);
            }
            mDownloadEventReceiver = new DownloadEventReceiver();
            boolean register = DownloadServiceProvider.registerDownloadEventReceiver(getServiceType(), mContext, mDownloadEventReceiver);
            if (!register) {
                Logger.getLogger().error(TAG, "registerDownloadEventReceiver fail");
                // Cleared on failure so finish() does not try to unregister a receiver that was
                // never registered.
                mDownloadEventReceiver = null;
            }
        }
    }

    @Override
    public boolean setRootDownloadDirectory(String path) {
        boolean result = false;
        if (TextUtils.isEmpty(path)) {
            Logger.getLogger().warn(TAG, "setRootDownloadDirectory fail due to empty path");
            setDefaultRootDownloadDirectory();
        } else {
            File file = new File(path);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    Logger.getLogger().error(TAG, file.getAbsolutePath() + " already exists and is not a directory");
                    setDefaultRootDownloadDirectory();
                    return result;
                }
            } else if (!file.mkdirs()) {
                Logger.getLogger().error(TAG, "Unable to create directory: " + file.getAbsolutePath());
                setDefaultRootDownloadDirectory();
                return result;
            }
            // Stored as an absolute path and forwarded now if the service is valid; otherwise
            // onServiceConnected sends it later.
            mRootDownloadDirectory = file.getAbsolutePath();
            setRootDownloadDirectory();
            result = true;
        }

        return result;
    }

    private void setDefaultRootDownloadDirectory() {
        // Only acts when the service reports no directory, so a directory the service already
        // holds is kept.
        String downloadDirectory = getDownloadService().getRootDownloadDirectory();
        if (TextUtils.isEmpty(downloadDirectory)) {
            File file = mContext.getApplicationContext().getDir("download", Context.MODE_PRIVATE);
            // && binds tighter than ||, so this reads (exists && isDirectory) || mkdirs: an
            // existing directory is accepted without calling mkdirs.
            if (file.exists() && file.isDirectory() || file.mkdirs()) {
                mRootDownloadDirectory = file.getAbsolutePath();
                setRootDownloadDirectory();
            } else {
                Logger.getLogger().error(TAG, "setDefaultRootDownloadDirectory failed, path: " + file.getAbsolutePath());
            }
        }
    }

    private void setRootDownloadDirectory() {
        IDownloadServiceProxy downloadService = getDownloadService();
        // With the placeholder proxy the value stays in mRootDownloadDirectory and is sent by the
        // connection callback.
        if (downloadService instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().error(TAG, "setRootDownloadDirectory, DownloadService is invalid");
        } else {
            getDownloadService().setRootDownloadDirectory(mRootDownloadDirectory);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public ServiceType getServiceType() {
        return mServiceType;
    }

    @Override
    public String getBroadcastActionFilter() {
        // Answered by the current proxy, so before connecting the placeholder supplies the answer.
        return getDownloadService().getBroadcastActionFilter();
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler repositoryHandler) {
        if (mDefaultRepositoryHandler != null) {
            Logger.getLogger().warn(TAG, "setDefaultRepositoryHandler, Default repositoryHandler is not null, the original one will be replace");
        }
        // The field is set even when forwarding is impossible, so the handler is replayed once the
        // service connects.
        mDefaultRepositoryHandler = repositoryHandler;
        IDownloadServiceProxy downloadService = getDownloadService();
        if (downloadService instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().error(TAG, "setDefaultRepositoryHandler, DownloadService is invalid");
        } else {
            getDownloadService().setDefaultRepositoryHandler(repositoryHandler);
        }
    }

    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler repositoryHandler) {
        if (mHandlerMap.containsKey(repositoryName)) {
            Logger.getLogger().warn(TAG, "setRepositoryHandler, RepositoryName " + repositoryName + " already exists, the original one will be replace");
        }
        // Stored before forwarding, which lets the connection callback resend every registered
        // handler to a new proxy.
        mHandlerMap.put(repositoryName, repositoryHandler);

        IDownloadServiceProxy downloadService = getDownloadService();
        if (downloadService instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().error(TAG, "setRepositoryHandler, DownloadService is invalid");
        } else {
            getDownloadService().setRepositoryHandler(repositoryName, repositoryHandler);
        }
    }

    @Override
    public boolean hasRepositoryHandler(String repositoryName) {
        // Answers from the service proxy, not from mHandlerMap, so before connecting the result
        // comes from the placeholder even if a handler was registered here.
        return getDownloadService().hasRepositoryHandler(repositoryName);
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        String key = downloadThreadFactory.getKey();
        if (mDownloadThreadFactoryMap.containsKey(key)) {
            Logger.getLogger().warn(TAG, "setDownloadThreadFactory, DownloadThreadFactory " + key + " already exists, the original one will be replace");
        }
        // Kept in the map regardless of proxy state, so the factory is re-added on every
        // connection.
        mDownloadThreadFactoryMap.put(key, downloadThreadFactory);

        IDownloadServiceProxy downloadService = getDownloadService();
        if (downloadService instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().error(TAG, "setDownloadThreadFactory, DownloadService is invalid");
        } else {
            getDownloadService().addDownloadThreadFactory(downloadThreadFactory);
        }
    }

    @Override
    public String getRootDownloadDirectory() {
        // Returns the service's directory rather than mRootDownloadDirectory, so the two can
        // differ before the service connects.
        return getDownloadService().getRootDownloadDirectory();
    }

    @Deprecated
    @Override
    public DownloadThreadFactory getDownloadThreadFactory() {
        // Always null; factories are registered by key through setDownloadThreadFactory instead.
        return null;
    }

    @Override
    public void setLogger(@NonNull IDownloadLogger logger) {
        if (mLogger != null) {
            Logger.getLogger().warn(TAG, "setLogger, IDownloadLogger is not null, the original one will be replace");
        }
        // Swaps the process-wide Logger here at once; the service side receives the logger now or
        // on replay.
        Logger.init(logger);
        mLogger = logger;
        IDownloadServiceProxy downloadService = getDownloadService();
        if (downloadService instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().error(TAG, "setLogger, DownloadService is invalid");
        } else {
            getDownloadService().setLogger(logger);
        }
    }

    @Override
    public DownloadTask add(TaskCreator taskCreator) {
        // The creator builds the task; the service is then told about it by id only.
        DownloadTask downloadTask = taskCreator.create();
        getDownloadService().add(downloadTask.getTaskId());
        // Starting directly leaves the status to the service's start handling.
        if (taskCreator.isStartDirectly()) {
            start(downloadTask.getTaskId());
        } else {
            Logger.getLogger().debug(TAG, downloadTask.getTaskId() + " add, isStartDirectly is false, set to STATUS_PAUSE");
            // 使用者已经在DownloadTask中调用setStatus()方法, 则直接返回, 不设定状态
            if (downloadTask.getStatus() == DownloadStatus.STATUS_UNDEFINED) {
                // Saved so the persisted task reflects the paused state that getDownloadTask will
                // later read.
                downloadTask.setStatus(DownloadStatus.STATUS_PAUSE);
                downloadTask.save();
            }
        }
        return downloadTask;
    }

    @Override
    public void start(long taskId) {
        // The single-id commands below pass straight through with no null check, since a long id
        // cannot be null.
        getDownloadService().start(taskId);
    }

    @Override
    public void start(List<Long> taskIds) {
        // A null list is ignored instead of being sent to the service.
        if (taskIds != null) {
            getDownloadService().start(taskIds);
        }
    }

    @Override
    public void startRightNow(long taskId) {
        // A separate service call from start(); how it differs in queueing is decided by the
        // service.
        getDownloadService().startRightNow(taskId);
    }

    @Override
    public void startRightNow(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().startRightNow(taskIds);
        }
    }

    @Override
    public void pause(long taskId) {
        getDownloadService().pause(taskId);
    }

    @Override
    public void pause(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().pause(taskIds);
        }
    }

    @Override
    public void pauseAll() {
        // Pauses every task on the service side; finish() also calls this before unbinding.
        getDownloadService().pauseAll();
    }

    @Override
    public void reDownload(long taskId) {
        getDownloadService().reDownload(taskId);
    }

    @Override
    public void reDownload(List<Long> taskIds) {
        if (taskIds != null) {
            getDownloadService().reDownload(taskIds);
        }
    }

    @Override
    public void delete(long taskId, boolean clearFiles) {
        // clearFiles is passed through; the service decides whether downloaded files are removed
        // along with the task.
        getDownloadService().delete(taskId, clearFiles);
    }

    @Override
    public void delete(List<Long> taskIds, boolean clearFiles) {
        if (taskIds != null) {
            getDownloadService().delete(taskIds, clearFiles);
        }
    }

    @Override
    public DownloadTask getDownloadTask(long taskId) {
        // Reads the DAO directly rather than going through the service, so this works before the
        // connection as long as init() set up DBFlow.
        return DownloadTaskDao.getTask(taskId);
    }

    @Override
    public List<DownloadTask> getDownloadTasks(String customFilter) {
        // customFilter is handed to the DAO unchanged.
        return DownloadTaskDao.getTasks(customFilter);
    }

    /**
     * Duplicate check by identity, done while holding the write lock.
     */
    @Override
    public void addDownloadListener(DownloadListener downloadListener) {
        // A null listener is ignored. Duplicates are found by reference equality, so an equal but
        // distinct listener object is added again.
        if (downloadListener != null) {
            mListenerWriteLock.lock();
            for (int i = 0; i < mDownloadListeners.size(); i++) {
                WeakReference<DownloadListener> listenerWeakReference = mDownloadListeners.get(i);
                if (listenerWeakReference != null && listenerWeakReference.get() == downloadListener) {
                    Logger.getLogger().debug(TAG, "listener has already been added.");
                    // The lock is released on this early return too, since the final unlock below
                    // is skipped.
                    mListenerWriteLock.unlock();
                    return;
                }
            }
            // Cleared references are not pruned here, so the list can hold dead entries until a
            // removal pass.
            mDownloadListeners.add(new WeakReference<>(downloadListener));
            mListenerWriteLock.unlock();
        }
    }

    @Override
    public void removeDownloadListener(DownloadListener downloadListener) {
        if (downloadListener != null) {
            mListenerWriteLock.lock();
            // Iterator.remove is used because removing from an ArrayList inside a for-each would
            // throw ConcurrentModificationException.
            Iterator<WeakReference<DownloadListener>> iterator = mDownloadListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<DownloadListener> reference = iterator.next();
                DownloadListener listener = reference.get();
                // One pass removes the given listener and every reference whose listener was
                // already collected.
                if (listener == downloadListener || listener == null) {
                    iterator.remove();
                }
            }
            mListenerWriteLock.unlock();
        }
    }

    @Override
    public boolean isDownloadOnlyWifi() {
        // Reads the persisted preference each time, not the service's state.
        ServicePrefCache settings = new ServicePrefCache(mContext);
        return settings.isDownloadOnlyWifi();
    }

    @Override
    public void setDownloadOnlyWifi(boolean downloadOnlyWifi) {
        // Unlike the setters above, these four preference setters call the proxy even when it is
        // the placeholder. They are not replayed on connect, so the persisted preference is what
        // survives a disconnect.
        ServicePrefCache settings = new ServicePrefCache(mContext);
        if (settings.isDownloadOnlyWifi() != downloadOnlyWifi) {
            Logger.getLogger().warn(TAG, "setDownloadOnlyWifi, DownloadOnlyWifi configuration is changed to " + downloadOnlyWifi);
        }
        settings.setDownloadOnlyWifi(downloadOnlyWifi);
        getDownloadService().setDownloadOnlyWifi(downloadOnlyWifi);
    }

    @Override
    public boolean isPauseOnNetworkChange() {
        ServicePrefCache settings = new ServicePrefCache(mContext);
        return settings.isPauseOnNetworkChange();
    }

    @Override
    public void setPauseOnNetworkChange(boolean pauseOnNetworkChange) {
        ServicePrefCache settings = new ServicePrefCache(mContext);
        if (settings.isPauseOnNetworkChange() != pauseOnNetworkChange) {
            Logger.getLogger().warn(TAG, "setPauseOnNetworkChange, PauseOnNetworkChange configuration is changed to " + pauseOnNetworkChange);
        }
        settings.setPauseOnNetworkChange(pauseOnNetworkChange);
        getDownloadService().setPauseOnNetworkChange(pauseOnNetworkChange);
    }

    @Override
    public boolean isAnalyzeDNS() {
        ServicePrefCache settings = new ServicePrefCache(mContext);
        return settings.isAnalyzeDNS();
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        ServicePrefCache settings = new ServicePrefCache(mContext);
        if (settings.isAnalyzeDNS() != analyzeDNS) {
            Logger.getLogger().warn(TAG, "setAnalyzeDNS, AnalyzeDNS configuration is changed to " + analyzeDNS);
        }
        settings.setAnalyzeDNS(analyzeDNS);
        getDownloadService().setAnalyzeDNS(analyzeDNS);
    }

    @Override
    public boolean isCutInLineMode() {
        ServicePrefCache settings = new ServicePrefCache(mContext);
        return settings.isCutInLineMode();
    }

    @Override
    public void setCutInLineMode(boolean cutInLineMode) {
        ServicePrefCache settings = new ServicePrefCache(mContext);
        if (settings.isCutInLineMode() != cutInLineMode) {
            Logger.getLogger().warn(TAG, "setCutInLineMode, CutInLineMode configuration is changed to " + cutInLineMode);
        }
        // The cache's setter for this flag is named setDownloadCutInLine.
        settings.setDownloadCutInLine(cutInLineMode);
        getDownloadService().setCutInLineMode(cutInLineMode);
    }

    @Override
    public int getDownloadingCount() {
        // Reads the field directly, which is the same proxy getDownloadService returns.
        return mDownloadService.getDownloadingCount();
    }

    @Override
    public int getWaitingCount() {
        return mDownloadService.getWaitingCount();
    }

    @Override
    public void setMaxDownloadThreadCount(int count) {
        // Rejecting zero and negatives keeps -1 free as the "not set" marker for replay.
        if (count <= 0) {
            throw new IllegalArgumentException("maxDownloadThreadCount cannot be less than or equal to zero.");
        }
        mMaxDownloadThreadCount = count;
        IDownloadServiceProxy downloadService = getDownloadService();
        if (downloadService instanceof InvalidDownloadServiceProxy) {
            Logger.getLogger().error(TAG, "setMaxDownloadThreadCount, DownloadService is invalid");
        } else {
            getDownloadService().setMaxDownloadThreadCount(count);
        }
    }

    @Override
    public void finish() {
        // Pauses while the proxy is still the connected one, before unbinding.
        getDownloadService().pauseAll();
        ServicePrefCache cache = new ServicePrefCache(mContext);
        // Records the finished state in preferences.
        cache.setFinished(true);
        if (mBound) {
            // Cleared before unbinding so a second finish() does not unbind twice, which Android
            // rejects for an unbound connection.
            mBound = false;
            mContext.unbindService(mServiceConnection);
            // The field still holds the last connected proxy at this point, because unbinding does
            // not trigger onServiceDisconnected.
            getDownloadService().finish(true);
        }
        if (mContext != null && mDownloadEventReceiver != null) {
            DownloadServiceProvider.unregisterDownloadEventReceiver(getServiceType(), mContext, mDownloadEventReceiver);
            mDownloadEventReceiver = null;
        }
        // sInstance is not reset here, so calling init() afterwards only logs the
        // already-initialized warning.
        NotificationManager.getInstance().dispose();
        Logger.dispose();
    }

    private IDownloadServiceProxy getDownloadService() {
        return mDownloadService;
    }

    /**
     * Runs on the main thread when the bind completes, and again after each rebind started by
     * onServiceDisconnected.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.getLogger().info(TAG, "onServiceConnected");
            Logger.getLogger().info(TAG, service.getClass().toString());
            // The provider turns the binder into a proxy for this service type. A null result
            // falls into the else branch, which installs the placeholder and leaves mBound false.
            mDownloadService = DownloadServiceProvider.provideDownloadServiceProxy(getServiceType(), service);
            if (mDownloadService != null) {
                // The receiver is registered before the replay so events the service raises while
                // being configured can reach listeners.
                DownloadManager.sInstance.registerDownloadEventReceiver();
                // Each cached value is replayed only if it was set; the replay order below matches
                // no order the caller used.
                if (mRootDownloadDirectory != null) {
                    Logger.getLogger().info(TAG, "auto set RootDownloadDirectory: " + mRootDownloadDirectory);
                    mDownloadService.setRootDownloadDirectory(mRootDownloadDirectory);
                }
                if (mDefaultRepositoryHandler != null) {
                    Logger.getLogger().info(TAG, "auto set default RepositoryHandler: " + mDefaultRepositoryHandler);
                    mDownloadService.setDefaultRepositoryHandler(mDefaultRepositoryHandler);
                }
                if (!mHandlerMap.isEmpty()) {
                    Logger.getLogger().info(TAG, "auto set RepositoryHandlers");
                    Set<String> nameSet = mHandlerMap.keySet();
                    // Names come from a HashMap, so handlers are re-sent in no defined order.
                    for (String repoName : nameSet) {
                        Logger.getLogger().info(TAG, "repository name: " + repoName);
                        mDownloadService.setRepositoryHandler(repoName, mHandlerMap.get(repoName));
                    }
                }
                if (!mDownloadThreadFactoryMap.isEmpty()) {
                    Logger.getLogger().info(TAG, "auto set DownloadThreadFactories");
                    Collection<DownloadThreadFactory> factories = mDownloadThreadFactoryMap.values();
                    for (DownloadThreadFactory factory : factories) {
                        Logger.getLogger().info(TAG, "DownloadThreadFactory key: " + factory.getKey());
                        mDownloadService.addDownloadThreadFactory(factory);
                    }
                }
                if (mLogger != null) {
                    Logger.getLogger().info(TAG, "auto set Logger: " + mLogger);
                    mDownloadService.setLogger(mLogger);
                }
                // Skipped while the value is still the -1 marker.
                if (mMaxDownloadThreadCount != -1) {
                    Logger.getLogger().info(TAG, "auto set MaxDownloadThreadCount: " + mMaxDownloadThreadCount);
                    mDownloadService.setMaxDownloadThreadCount(mMaxDownloadThreadCount);
                }
                // Set only on the success path, which is what lets finish() unbind.
                mBound = true;
            } else {
                Logger.getLogger().warn(TAG, "create InvalidDownloadServiceProxy");
                mDownloadService = new InvalidDownloadServiceProxy();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.getLogger().error(TAG, "onServiceDisconnected");
            // Later calls go to the placeholder until the rebind below connects again.
            mDownloadService = new InvalidDownloadServiceProxy();
            mBound = false;

            // Rebinds at once; the old receiver stays registered until
            // registerDownloadEventReceiver replaces it on the next connect.
            bindService(mContext);
        }
    };

    private class DownloadListenerHandler extends Handler {

        public DownloadListenerHandler() {
            // Uses the main looper so listeners may touch UI directly from their callbacks.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The Bundle is the broadcast's extras. The EventDispatcher checks run in this fixed
            // order and the first match wins.
            Bundle data = msg.getData();
            if (EventDispatcher.isAdd(data)) {
                // The read lock keeps add and remove on other threads from changing the list
                // mid-loop. A listener must not add or remove listeners from inside a callback,
                // because ReentrantReadWriteLock does not let a read-lock holder take the write
                // lock, and the thread would block.
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    // get() is read once into a local, which keeps the listener reachable for the call.
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onAdd(EventDispatcher.getTaskId(data));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isStart(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onStart(EventDispatcher.getTaskId(data), EventDispatcher.getTaskProgress(data));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isPrepared(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onPrepared(EventDispatcher.getTaskId(data));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isPause(data)) {
                mListenerReadLock.lock();
                // The pause status is decoded once and shared by every listener.
                DownloadStatus status = EventDispatcher.getPauseStatus(data);
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onPause(EventDispatcher.getTaskId(data), status);
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isError(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        // A new ErrorType is built for each listener, each from the same error
                        // message.
                        listener.onError(EventDispatcher.getTaskId(data), new ErrorType(EventDispatcher.getErrorMessage(data)));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isCompleted(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onComplete(EventDispatcher.getTaskId(data));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isProgress(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onProgress(EventDispatcher.getTaskId(data), EventDispatcher.getTaskProgress(data));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isWait(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onWait(EventDispatcher.getTaskId(data));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isSpeed(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onSpeed(EventDispatcher.getTaskId(data), EventDispatcher.getTaskSpeed(data));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isDeleted(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onDeleted(EventDispatcher.getTaskId(data));
                    }
                }
                mListenerReadLock.unlock();
            } else if (EventDispatcher.isReDownload(data)) {
                mListenerReadLock.lock();
                for (WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    DownloadListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onReDownload(EventDispatcher.getTaskId(data));
                    }
                }
                mListenerReadLock.unlock();
            } else {
                // Events matching no known type are logged and dropped.
                Logger.getLogger().debug(TAG, "unknown event type: " + EventDispatcher.getEventType(data));
            }
        }
    }

    private class DownloadEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents that EventDispatcher recognizes as download events are forwarded;
            // others are ignored.
            if (EventDispatcher.isDownloadEvent(context, intent)) {
                Message message = new Message();
                // The whole extras Bundle is carried along, so the handler reads every event field
                // from it.
                message.setData(intent.getExtras());
                mDownloadListenerHandler.sendMessage(message);
            }
        }
    }
}

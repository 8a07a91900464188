/*
 * Stands in for the download service while no usable connection exists: every method logs an error
 * saying the service is not ready and does nothing else. Getters return the same defaults
 * DownloadServiceProxy returns after a RemoteException (null, false and 0), so callers see one
 * failure shape whether the service is unbound or unreachable. The class holds no state, so one
 * instance can be shared. Calls made through it are dropped rather than queued, so settings such
 * as the root directory or logger must be applied again once a real proxy is in place.
 */
package com.nd.sdp.ele.android.download.core.service.proxy;

import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.logger.IDownloadLogger;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

public class InvalidDownloadServiceProxy implements IDownloadServiceProxy {

    /**
     * The log tag comes from the class name, so it follows any rename of the class.
     */
    private final static String TAG = InvalidDownloadServiceProxy.class.getSimpleName();

    @Override
    public void setRootDownloadDirectory(String rootPath) {
        Logger.getLogger().error(TAG, "error call setRootDownloadDirectory, service is not ready");
    }

    @Override
    public String getRootDownloadDirectory() {
        Logger.getLogger().error(TAG, "error call getRootDownloadDirectory, service is not ready");
        // Null matches DownloadServiceProxy's failure result, so callers handle both cases with
        // one null check.
        return null;
    }

    @Override
    public String getBroadcastActionFilter() {
        Logger.getLogger().error(TAG, "error call getBroadcastActionFilter, service is not ready");
        // Returning null rather than a value means any TextUtils.isEmpty check on the filter
        // fails.
        return null;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        Logger.getLogger().error(TAG, "error call setDefaultRepositoryHandler, service is not ready");
    }

    @Override
    public void setRepositoryHandler(String repoName, AbsRepositoryHandler handler) {
        Logger.getLogger().error(TAG, "error call setRepositoryHandler, service is not ready");
    }

    @Override
    public boolean hasRepositoryHandler(String repoName) {
        Logger.getLogger().error(TAG, "error call hasRepositoryHandler, service is not ready");
        // False here looks the same as a lookup that found no handler for the name.
        return false;
    }

    @Override
    public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        Logger.getLogger().error(TAG, "error call addDownloadThreadFactory, service is not ready");
    }

    @Override
    public void setLogger(IDownloadLogger logger) {
        // The logger passed in is ignored, so logging keeps going to whatever Logger.getLogger()
        // returns.
        Logger.getLogger().error(TAG, "error call setLogger, service is not ready");
    }

    @Override
    public void add(long taskId) {
        Logger.getLogger().error(TAG, "error call add, service is not ready");
    }

    @Override
    public void start(long taskId) {
        Logger.getLogger().error(TAG, "error call start, service is not ready");
    }

    @Override
    public void start(@NonNull List<Long> taskIds) {
        // For the start, startRightNow and pause list overloads, the log text uses the plural
        // service method name, which tells batch calls apart from single calls in logs. reDownload
        // and delete use the same text for both of their overloads.
        Logger.getLogger().error(TAG, "error call starts, service is not ready");
    }

    @Override
    public void startRightNow(long taskId) {
        Logger.getLogger().error(TAG, "error call startRightNow, service is not ready");
    }

    @Override
    public void startRightNow(@NonNull List<Long> taskIds) {
        Logger.getLogger().error(TAG, "error call startRightNows, service is not ready");
    }

    @Override
    public void pause(long taskId) {
        Logger.getLogger().error(TAG, "error call pause, service is not ready");
    }

    @Override
    public void pause(@NonNull List<Long> taskIds) {
        Logger.getLogger().error(TAG, "error call pauses, service is not ready");
    }

    @Override
    public void pauseAll() {
        Logger.getLogger().error(TAG, "error call pauseAll, service is not ready");
    }

    @Override
    public void reDownload(long taskId) {
        Logger.getLogger().error(TAG, "error call reDownload, service is not ready");
    }

    @Override
    public void reDownload(@NonNull List<Long> taskIds) {
        Logger.getLogger().error(TAG, "error call reDownload, service is not ready");
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        Logger.getLogger().error(TAG, "error call delete, service is not ready");
    }

    @Override
    public void delete(@NonNull List<Long> taskIds, boolean deleteFile) {
        Logger.getLogger().error(TAG, "error call delete, service is not ready");
    }

    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
        Logger.getLogger().error(TAG, "error call setDownloadOnlyWifi, service is not ready");
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        Logger.getLogger().error(TAG, "error call setPauseOnNetworkChange, service is not ready");
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        Logger.getLogger().error(TAG, "error call setAnalyzeDNS, service is not ready");
    }

    @Override
    public void setCutInLineMode(boolean cutInLine) {
        Logger.getLogger().error(TAG, "error call setCutInLineMode, service is not ready");
    }

    @Override
    public int getDownloadingCount() {
        Logger.getLogger().error(TAG, "error call getDownloadingCount, service is not ready");
        // 0 is also DownloadServiceProxy's failure result, so an idle queue and a missing service
        // report the same count.
        return 0;
    }

    @Override
    public int getWaitingCount() {
        Logger.getLogger().error(TAG, "error call getWaitingCount, service is not ready");
        // Same 0 default as getDownloadingCount.
        return 0;
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        Logger.getLogger().error(TAG, "error call setMaxDownloadThreadCount, service is not ready");
    }

    @Override
    public void finish(boolean immediately) {
        // Nothing is bound here, so finish only logs and has nothing to stop.
        Logger.getLogger().error(TAG, "error call finish, service is not ready");
    }

}

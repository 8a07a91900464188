/*
 * Implements every IDownloadService method as a no-op that logs an error saying the service is not
 * ready. Methods with a return value give fixed neutral results: null context, no handler, and
 * zero counts. A caller holding this object therefore gets log output instead of a
 * NullPointerException, but none of its requests take effect.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

public class InvalidDownloadService implements IDownloadService {

    private static final String TAG = InvalidDownloadService.class.getSimpleName();

    /**
     * Returns null, so callers that use the context must check for it.
     */
    @Override
    public Context getContext() {
        Log.e(TAG, "error call getContext, service is not ready");
        return null;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        Log.e(TAG, "error call setDefaultRepositoryHandler, service is not ready");
    }

    @Override
    public void setRepositoryHandler(String repoName, AbsRepositoryHandler handler) {
        Log.e(TAG, "error call setRepositoryHandler, service is not ready");
    }

    /**
     * Always reports that no handler is registered, whatever name is asked for.
     */
    @Override
    public boolean hasRepositoryHandler(String repoName) {
        Log.e(TAG, "error call hasRepositoryHandler, service is not ready");
        return false;
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        Log.e(TAG, "error call setDownloadThreadFactory, service is not ready");
    }

    /**
     * Commands are dropped, not queued: this object keeps none of the ids, so nothing passed here
     * is started later.
     */
    @Override
    public void start(long taskId) {
        Log.e(TAG, "error call start, service is not ready");
    }

    @Override
    public void start(List<Long> taskIds) {
        Log.e(TAG, "error call start, service is not ready");
    }

    @Override
    public void startRightNow(long taskId) {
        Log.e(TAG, "error call startRightNow, service is not ready");
    }

    @Override
    public void startRightNow(List<Long> taskIds) {
        Log.e(TAG, "error call startRightNow, service is not ready");
    }

    @Override
    public void pause(long taskId) {
        Log.e(TAG, "error call pause, service is not ready");
    }

    @Override
    public void pause(List<Long> taskIds) {
        Log.e(TAG, "error call pause, service is not ready");
    }

    @Override
    public void pauseAll() {
        Log.e(TAG, "error call pauseAll, service is not ready");
    }

    @Override
    public void reDownload(long taskId) {
        Log.e(TAG, "error call reDownload, service is not ready");
    }

    @Override
    public void reDownload(List<Long> taskIds) {
        Log.e(TAG, "error call reDownload, service is not ready");
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        Log.e(TAG, "error call delete, service is not ready");
    }

    @Override
    public void delete(List<Long> taskIds, boolean deleteFile) {
        Log.e(TAG, "error call delete, service is not ready");
    }

    /**
     * Preference setters are ignored as well, so the flags passed here never reach
     * ServicePrefCache or the network checks.
     */
    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
        Log.e(TAG, "error call setDownloadOnlyWifi, service is not ready");
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        Log.e(TAG, "error call setPauseOnNetworkChange, service is not ready");
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        Log.e(TAG, "error call setAnalyzeDNS, service is not ready");
    }

    /**
     * Reporting zero running and zero waiting makes the service look idle to callers.
     */
    @Override
    public int getDownloadingCount() {
        Log.e(TAG, "error call getDownloadingCount, service is not ready");
        return 0;
    }

    @Override
    public int getWaitingCount() {
        Log.e(TAG, "error call getWaitingCount, service is not ready");
        return 0;
    }

    /**
     * The thread limit is discarded too, so it has to be set again on a ready service.
     */
    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        Log.e(TAG, "error call setMaxDownloadThreadCount, service is not ready");
    }

}

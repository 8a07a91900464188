/*
 * Public entry point of the download library. It covers configuration: the root directory,
 * repository handlers keyed by name with a default, the thread factory, the logger, Wi-Fi-only,
 * pause-on-network-change, DNS, cut-in-line and the maximum thread count. It also covers task
 * control. A task is created through add with a TaskCreator, which returns the DownloadTask. After
 * that the task is driven by id through start, startRightNow, pause, reDownload and delete. Each
 * of these has a single-id form and a list form. Tasks can be read back one by one or through a
 * custom filter string, and DownloadListener objects are registered and removed here.
 */
package com.nd.sdp.ele.android.download.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.IDownloadLogger;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * 下载管理：任务的添加、开始、暂停、重新下载、删除与查询，以及下载的设置
 */
public interface IDownloadManager {

    /**
     * Returns a boolean, so a caller can tell whether the path was taken.
     */
    boolean setRootDownloadDirectory(String path);

    Context getContext();

    ServiceType getServiceType();

    String getBroadcastActionFilter();

    void setDefaultRepositoryHandler(AbsRepositoryHandler repositoryHandler);

    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler repositoryHandler);

    boolean hasRepositoryHandler(String repositoryName);

    void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    String getRootDownloadDirectory();

    DownloadThreadFactory getDownloadThreadFactory();

    void setLogger(@NonNull IDownloadLogger logger);

    /**
     * The task comes back as a DownloadTask, whose id is what the start, pause and delete calls
     * expect.
     */
    DownloadTask add(TaskCreator taskCreator);

    void start(long taskId);

    void start(List<Long> taskIds);

    void startRightNow(long taskId);

    void startRightNow(List<Long> taskIds);

    void pause(long taskId);

    void pause(List<Long> taskIds);

    void pauseAll();

    void reDownload(long taskId);

    void reDownload(List<Long> taskIds);

    /**
     * clearFiles decides whether files already on disk go along with the task.
     */
    void delete(long taskId, boolean clearFiles);

    void delete(List<Long> taskIds, boolean clearFiles);

    DownloadTask getDownloadTask(long taskId);

    /**
     * customFilter is a plain string passed through to the query.
     */
    List<DownloadTask> getDownloadTasks(String customFilter);

    void addDownloadListener(DownloadListener downloadListener);

    void removeDownloadListener(DownloadListener downloadListener);

    boolean isDownloadOnlyWifi();

    void setDownloadOnlyWifi(boolean downloadOnlyWifi);

    boolean isPauseOnNetworkChange();

    void setPauseOnNetworkChange(boolean pauseOnNetworkChange);

    boolean isAnalyzeDNS();

    void setAnalyzeDNS(boolean analyzeDNS);

    boolean isCutInLineMode();

    void setCutInLineMode(boolean cutInLineMode);

    int getDownloadingCount();

    int getWaitingCount();

    /**
     * Caps how many tasks download at the same time.
     */
    void setMaxDownloadThreadCount(int count);

    void finish();
}

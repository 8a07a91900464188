/*
 * Defines the operations clients perform on the download service. These cover configuration (root
 * directory, repository handlers, thread factories, logger, network and scheduling switches) and
 * task control by a single ID or by a list of IDs. DownloadServiceProxy forwards them to a bound
 * service, and InvalidDownloadServiceProxy answers them when no service is available, so callers
 * can hold one reference type in either case.
 */
package com.nd.sdp.ele.android.download.core.service.proxy;

import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.logger.IDownloadLogger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

public interface IDownloadServiceProxy {
    void setRootDownloadDirectory(String rootPath);

    String getRootDownloadDirectory();

    String getBroadcastActionFilter();

    void setDefaultRepositoryHandler(AbsRepositoryHandler handler);

    void setRepositoryHandler(String repoName, AbsRepositoryHandler handler);

    boolean hasRepositoryHandler(String repoName);

    void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    void setLogger(IDownloadLogger logger);

    void add(long taskId);

    void start(long taskId);

    void start(@NonNull List<Long> taskIds);

    void startRightNow(long taskId);

    void startRightNow(@NonNull List<Long> taskIds);

    void pause(long taskId);

    void pause(@NonNull List<Long> taskIds);

    void pauseAll();

    void reDownload(long taskId);

    void reDownload(@NonNull List<Long> taskIds);

    void delete(long taskId, boolean deleteFile);

    void delete(@NonNull List<Long> taskIds, boolean deleteFile);

    void setDownloadOnlyWifi(boolean onlyWifi);

    void setPauseOnNetworkChange(boolean pause);

    void setAnalyzeDNS(boolean analyzeDNS);

    void setCutInLineMode(boolean cutInLine);

    /**
     * Counts of running and queued tasks. Both implementations return 0 when no answer is
     * available.
     */
    int getDownloadingCount();

    int getWaitingCount();

    void setMaxDownloadThreadCount(int maxDownloadThreadCount);

    void finish(boolean immediately);
}

package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * Commands a download backend accepts; list forms may have ids removed while being processed, so
 * pass a mutable list.
 */
public interface IDownloadService {

    /**
     * get service context
     *
     * @return service`s context
     */
    Context getContext();

    /**
     * set default repository handler
     *
     * @param repositoryHandler the default repository, if hava.
     */
    void setDefaultRepositoryHandler(AbsRepositoryHandler repositoryHandler);

    /**
     * set other repository handler
     *
     * @param key     the handler key, differences from default
     * @param handler the repository handler
     */
    void setRepositoryHandler(String key, AbsRepositoryHandler handler);

    /**
     * the repository have repository handler
     *
     * @param handlerKey the handler key, differences from default
     * @return the handler has?
     */
    boolean hasRepositoryHandler(String handlerKey);

    /**
     * set the download thread factory
     *
     * @param downloadThreadFactory the download thread factory
     */
    void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    /**
     * the instance of start a task
     *
     * @param taskId the task id
     */
    void start(long taskId);

    /**
     * start tasks queue
     *
     * @param taskIds the tasks id
     */
    void start(@NonNull List<Long> taskIds);

    /**
     * the instance of start a task right now
     *
     * @param taskId the task id
     */
    void startRightNow(long taskId);

    /**
     * start tasks queue right now
     *
     * @param taskIds the tasks id
     */
    void startRightNow(@NonNull List<Long> taskIds);


    /**
     * the instance of pause a task
     *
     * @param taskId the task id
     */
    void pause(long taskId);

    /**
     * pause tasks queue
     *
     * @param taskIds the tasks id
     */
    void pause(@NonNull List<Long> taskIds);

    /**
     * Pause every running and waiting task.
     */
    void pauseAll();

    /**
     * the instance of redownload a task
     *
     * @param taskId the task id
     */
    void reDownload(long taskId);

    /**
     * redownload tasks queue
     *
     * @param taskIds the tasks id
     */
    void reDownload(@NonNull List<Long> taskIds);



    /**
     * the instance of delete a task
     *
     * @param taskId the task id
     */
    void delete(long taskId, boolean isDeleteLocalFile);

    /**
     * delete tasks queue
     *
     * @param taskIds the tasks id
     */
    void delete(@NonNull List<Long> taskIds, boolean isDeleteLocalFile);

    /**
     * whether to download only over wifi
     *
     * @param isOnlyWifi flag
     */
    void setDownloadOnlyWifi(boolean isOnlyWifi);

    /**
     * pause tasks when network changed
     *
     * @param pauseOnNetChange flag
     */
    void setPauseOnNetworkChange(boolean pauseOnNetChange);

    /**
     * set whether DNS is analyzed
     *
     * @param analyzeDNS flag
     */
    void setAnalyzeDNS(boolean analyzeDNS);

    /**
     * the number of downloading
     *
     * @return the number of downloading
     */
    int getDownloadingCount();

    /**
     * the threads queue number
     *
     * @return the threads queue number
     */
    int getWaitingCount();

    /**
     * Set how many download threads may run at once.
     */
    void setMaxDownloadThreadCount(int maxDownloadThreadCount);
}

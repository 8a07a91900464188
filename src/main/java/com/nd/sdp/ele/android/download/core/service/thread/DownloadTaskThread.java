/*
 * Runs one download task in fixed stages: onDownload turns each unconsumed repository into stored
 * resources, makes sure the task has a total size, tells the listener the task is prepared, and
 * then hands each unfinished resource, in list order, to a resource thread from
 * DownloadThreadConfig. checkInterrupt is called between stages and after each repository, so a
 * pause stops the run at a known point. All resource threads built here share the one delegate
 * made in the constructor. A size of -2 marks a file whose size is unknown; it flows from
 * processTotalSize into checkTaskProgress, which then reports progress by bytes or by resource
 * count.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.FileSizeInvalidException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.repository.RepositoryManager;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/**
 * 下载任务基本线程
 */
public class DownloadTaskThread extends AbsDownloadTaskThread {

    protected static final String TAG = DownloadTaskThread.class.getSimpleName();

    /**
     * 任务代理
     */
    private DownloadTaskThreadDelegate threadDelegate;

    /**
     * constructor
     *
     * @param context  Context
     * @param task     DownloadTask
     * @param listener DownloadThreadListener
     */
    public DownloadTaskThread(Context context, DownloadTask task, DownloadThreadListener listener) {
        super(context, task, listener);
        // The delegate wraps this task thread and is built once per task thread; it is passed to
        // every resource thread this class creates, both for size probing and for downloading.
        threadDelegate = new DownloadTaskThreadDelegate(this);
    }

    @Override
    public void onDownload() throws Exception {
        // Order matters: repositories must be expanded into resources before processTotalSize
        // reads the resource list, and the size must be settled before the listener hears
        // onPrepared; processResource relies on both.
        processRepository();

        processTotalSize();

        checkInterrupt();
        // The listener is held weakly, so it may already be gone; in that case the prepared event
        // is simply dropped.
        DownloadThreadListener listener = mListenerWeakRef != null ? mListenerWeakRef.get() : null;
        if (listener != null) {
            listener.onPrepared(mDownloadTask);
        }

        processResource();
    }

    /**
     * process repository
     */
    @SuppressWarnings("unchecked")
    protected void processRepository() throws DownloadException {
        List<ResourceRepository> repoList = mDownloadTask.getRepositories();
        // A task with no repositories keeps whatever resources it already has, and the readiness
        // check below is skipped too.
        if (null == repoList || repoList.isEmpty()) {
            //  empty task, no need process repository
            return;
        }

        // Readiness is checked once, before any query, so a task with repositories fails with the
        // repository error code when the manager is not ready.
        if (!RepositoryManager.getInstance().isReady()) {
            Logger.getLogger().error(TAG, "repository handler is not ready!");
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        for (ResourceRepository repository : repoList) {
            // Consumed repositories were expanded by an earlier run and are skipped, so a resumed
            // task does not query them again.
            if (!repository.isConsume()) {
                Logger.getLogger().info(TAG, "repository(" + repository.getName() + ") is running");
                AbsRepositoryHandler.ResourceCreator resourceCreator = queryRepository(repository);
                // A missing or empty answer fails the whole task with the repository error code,
                // and nothing from this repository is written.
                if (null == resourceCreator || resourceCreator.getResources().isEmpty()) {
                    throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                }

                // A run paused during the query writes nothing: the run that resumes the task
                // queries again, and both writing would give the task its resources twice.
                checkInterrupt();
                createResources(repository, resourceCreator);
            }

            checkInterrupt();
        }
    }

    /**
     * Lets a DownloadException through unchanged and wraps any other failure, after printing its
     * stack trace, in a DownloadException with the repository error code, so callers see a single
     * exception type.
     */
    private AbsRepositoryHandler.ResourceCreator queryRepository(@NonNull ResourceRepository repository) throws DownloadException {
        try {
            return RepositoryManager.getInstance().query(repository);
        } catch (DownloadException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
    }

    /**
     * create resource by ResourceCreator. all or none.
     *
     * @param resourceRepository 仓库管理：数据分离
     * @param resourceCreator    响应封装
     */
    private void createResources(@NonNull ResourceRepository resourceRepository, @NonNull AbsRepositoryHandler.ResourceCreator resourceCreator) throws DownloadException {
        // All writes run in one transaction on the hy_download database; setTransactionSuccessful
        // is reached only after every resource and the consume flag are saved, so an exception
        // skips it and endTransaction in finally ends the transaction without marking it
        // successful.
        DatabaseWrapper db = FlowManager.getDatabase("hy_download").getWritableDatabase();
        db.beginTransaction();
        try {
            List<DownloadResource> resources = resourceCreator.getResources();
            for (int i = 0; i < resources.size(); i++) {
                DownloadResource resource = resources.get(i);
                resource.setRepository(resourceRepository);
                resource.setDownloadTask(resourceRepository.getDownloadTask());
                // Each resource is linked to both the repository and the repository's task, and
                // starts as UNDEFINED; processResource later moves it to WAITING.
                resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                resource.save();
            }

            // Setting the consume flag in the same transaction is what lets processRepository skip
            // this repository on later runs.
            resourceRepository.setConsume(true);
            resourceRepository.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * process resources
     */
    protected void processResource() throws Exception {
        List<DownloadResource> resourceList = mDownloadTask.getResources();
        // Every unfinished resource is marked WAITING and saved before any download starts, so the
        // stored state shows the whole queue, not only the running one.
        for (DownloadResource resource : resourceList) {
            if (!resource.getStatus().isCompleted()) {
                resource.setStatus(DownloadStatus.STATUS_WAITING);
                resource.save();
            }
        }
        // tmpResrouce tracks the resource being worked on; it stays non-null on every exit except
        // a finished loop, and the finally block uses that to decide whether to pause the rest.
        DownloadResource tmpResrouce = null;
        try {
            for (DownloadResource resource : resourceList) {
                tmpResrouce = resource;
                // Only COMPLETED resources are skipped; every other one gets a fresh resource
                // thread, and checkTaskProgress runs after each download call.
                if (tmpResrouce.getStatus() != DownloadStatus.STATUS_COMPLETED) {
                    AbsDownloadResourceThread task = DownloadThreadConfig.createResourceThread(mContext, tmpResrouce, threadDelegate);
                    task.download();

                    checkTaskProgress();
                }
            }
            // all resources done, nothing to pause
            tmpResrouce = null;
        } catch (InterruptTaskException e) {
            // An interrupt marks only the current resource PAUSE; this clause comes before the
            // broader ones so a pause is not saved as ERROR.
            tmpResrouce.setStatus(DownloadStatus.STATUS_PAUSE);
            tmpResrouce.save();
            throw e;
        } catch (RuntimeException e) {
            // Any other failure marks the current resource ERROR and is rethrown unchanged.
            tmpResrouce.setStatus(DownloadStatus.STATUS_ERROR);
            tmpResrouce.save();
            throw e;
        } catch (Exception e) {
            tmpResrouce.setStatus(DownloadStatus.STATUS_ERROR);
            tmpResrouce.save();
            throw e;
        } finally {
            // Runs on every early exit, whether interrupt or error: each other resource not
            // completed, errored or paused is moved to PAUSE. Example: with A done, B failing and
            // C waiting, B becomes ERROR and C becomes PAUSE.
            if (null != tmpResrouce) {
                for (DownloadResource resource : resourceList) {
                    if (resource != tmpResrouce) {
                        if (!resource.getStatus().isCompleted()
                                && !resource.getStatus().isError()
                                && !resource.getStatus().isPause()) {
                            resource.setStatus(DownloadStatus.STATUS_PAUSE);
                            resource.save();
                        }
                    }
                }
            }
        }
    }

    /**
     * process total size
     */
    protected void processTotalSize() throws Exception {
        Logger.getLogger().debug(TAG, "begin  publicTotalSize");
        // A positive stored size means the total is already known and nothing is probed; zero or
        // any negative value, including -2, triggers the recount.
        if (mDownloadTask.getFileSize() > 0) {
            Logger.getLogger().debug(TAG, "end  publicTotalSize");
            //任务中有文件大小的标识就不需要操作
            return;
        }

        //无文件大小标识的情况
        Logger.getLogger().info(TAG, "reset download task file size");
        long totalSize = 0;
        List<DownloadResource> resourceList = mDownloadTask.getResources();
        // An empty list is only logged here; the total stays 0, and the check after the loop
        // throws FileSizeInvalidException.
        if (resourceList.isEmpty()) {
            Logger.getLogger().warn(TAG, "task#" + mDownloadTask.getTaskId() + "'s resources is empty");
        }
        for (DownloadResource downloadResource : resourceList) {
            // Once the total is unknown (-2) it stays unknown: later resources are still probed
            // and their sizes saved, but nothing is added. Example: sizes 100, 0 (probe gives 50),
            // -2, 0 give totals 100, 150, -2, then the last resource is probed and saved while the
            // total stays -2.
            if (totalSize == -2L) {
                //文件大小为未知的情况
                AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.createResourceThread(mContext, downloadResource, threadDelegate);
                long fileSize = downloadFileTask.getFileSize();
                downloadResource.setFileSize(fileSize);
                downloadResource.save();
                continue;
            }
            if (downloadResource.getFileSize() > 0) {
                //有文件大小的标识
                totalSize += downloadResource.getFileSize();
                continue;
            } else {
                if (downloadResource.getFileSize() == -2L) {
                    //文件大小为未知的情况
                    totalSize = -2L;
                    Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                    continue;
                } else {
                    //无文件大小的标识
                    AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.createResourceThread(mContext, downloadResource, threadDelegate);
                    long fileSize = downloadFileTask.getFileSize();
                    downloadResource.setFileSize(fileSize);
                    downloadResource.save();
                    if (fileSize == -2L) {
                        totalSize = -2L;
                        Logger.getLogger().debug(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                    } else {
                        if (totalSize != -2L) {
                            totalSize += fileSize;
                        }
                    }
                    continue;
                }
            }
        }

        checkInterrupt();

        // -2 is accepted as a total meaning unknown; any other value at or below zero fails the
        // task.
        if (totalSize <= 0 && totalSize != -2L) {
            throw new FileSizeInvalidException();
        }
        mDownloadTask.setFileSize(totalSize);
        mDownloadTask.save();
        Logger.getLogger().debug(TAG, "end  publicTotalSize");
    }

    /**
     * check task's progress for publicTotalSize progress
     */
    private void checkTaskProgress() {
        // Only a task whose total is unknown (-2) is handled; for any other total this method
        // reports nothing.
        if (mDownloadTask.getFileSize() == -2L) {
            //文件总大小为未知，无法获取当前进行
            boolean hasFileSize = true;
            List<DownloadResource> resourceList = mDownloadTask.getResources();
            for (DownloadResource resource : resourceList) {
                if (resource.getFileSize() == -2L) {
                    //存在子资源文件大小未知的情况
                    hasFileSize = false;
                    break;
                }
            }
            // When every resource now has a known size, the real total is written back to the
            // task, which takes it out of the -2 case for later calls, and progress is by bytes.
            // Example: sizes 300 and 100 with the first completed give 100*300/400 = 75.
            if (hasFileSize) {
                long completeFileSize = 0;
                long totalFileSize = 0;
                for (DownloadResource resource : resourceList) {
                    if (resource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                        completeFileSize += resource.getFileSize();
                    }
                    totalFileSize += resource.getFileSize();
                }
                mDownloadTask.setFileSize(totalFileSize);
                mDownloadTask.save();
                onProgress((int) (100 * completeFileSize / totalFileSize));
            } else {
                // Otherwise progress is by the count of COMPLETED resources: 1 of 4 gives 1*100/4
                // = 25.
                int progress = 0;
                for (DownloadResource tempResource : resourceList) {
                    if (tempResource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                        progress++;
                    }
                }
                onProgress(progress * 100 / resourceList.size());
            }
        }
    }

}

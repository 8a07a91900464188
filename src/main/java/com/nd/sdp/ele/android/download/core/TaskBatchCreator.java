package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可以使用这个类来辅助批量提交下载信息的DB事务
 */
public class TaskBatchCreator {

    private static final String TAG = TaskBatchCreator.class.getSimpleName();

    private DownloadTask tempTask;
    private ResourceRepository tempRepository;
    private String tempRepoName;
    private String tempRepoUri;
    private boolean tempRepoConsumed;
    private String tempRepoExtraData;
    private List<DownloadResource> tempResources;
    private List<DownloadTask> mDownloadTasks = new ArrayList<>();
    private Map<Integer, ResourceRepository> mRepositories = new HashMap<>();
    private Map<Integer, List<DownloadResource>> mResources = new HashMap<>();

    /**
     * 获取批量任务准备对象
     * @return 对象
     */
    public static TaskBatchCreator creator() {
        return new TaskBatchCreator();
    }

    /**
     * 添加一个已完成的任务
     * @param title 文件名称
     * @param description 描述
     * @param fileSize 文件大小
     * @param extraData  扩展字段
     * @return 此类自身
     */
    public TaskBatchCreator addCompleteTask(String title, String description, long fileSize, String extraData) {
        // Completed tasks are always stored with progress 100 and no error.
        return addTask(title, description, fileSize, 100, DownloadStatus.STATUS_COMPLETED, null, extraData);
    }

    /**
     * 添加一个任务
     * @param title 文件名称
     * @param description 描述
     * @param fileSize 文件大小
     * @param progress 下载进度
     * @param status 下载状态
     * @param error 错误信息
     * @param extraData 扩展字段
     * @return 此类自身
     */
    public TaskBatchCreator addTask(String title, String description, long fileSize, int progress, DownloadStatus status, String error, String extraData) {
        // Each call replaces the pending task. Only addBatch moves it into the batch, so two
        // addTask calls in a row keep only the second.
        tempTask = new DownloadTask();
        tempTask.setTitle(title);
        tempTask.setDescription(description);
        tempTask.setFileSize(fileSize);
        tempTask.setProgress(progress);
        tempTask.setStatus(status);
        tempTask.setError(error);
        tempTask.setExtraData(extraData);

        return this;
    }

    /**
     * 添加一个可以被清理的资源库
     * @param repoName 资源库的名称
     * @param repoUri 资源库的URI
     * @param extraData 扩展字段
     * @return 此类自身
     */
    public TaskBatchCreator addConsumedRepository(String repoName, String repoUri, String extraData) {
        return addRepository(repoName, repoUri, true, extraData);
    }

    /**
     * 添加一个资源库
     * @param repoName 资源库的名称
     * @param repoUri 资源库的URI
     * @param isConsumed 是否可以被清理
     * @param extraData 扩展字段
     * @return 此类自身
     */
    public TaskBatchCreator addRepository(String repoName, String repoUri, boolean isConsumed, String extraData) {
        // Replaces any pending repository. addBatch does not reset it, so it stays attached to
        // later tasks until it is replaced.
        tempRepoName = repoName;
        tempRepoUri = repoUri;
        tempRepoConsumed = isConsumed;
        tempRepoExtraData = extraData;
        tempRepository = buildRepository();

        return this;
    }

    private ResourceRepository buildRepository() {
        ResourceRepository repository = new ResourceRepository();
        repository.setName(tempRepoName);
        repository.setUri(tempRepoUri);
        repository.setConsume(tempRepoConsumed);
        repository.setExtraData(tempRepoExtraData);
        return repository;
    }

    /**
     * 添加一条已经完成状态的资源
     * @param uri 资源的URI
     * @param localPath 资源路径
     * @param title 资源名称
     * @param fileSize 资源大小（byte）
     * @param contentType 资源内容类型
     * @param extraData 扩展字段
     * @return 此类自身
     */
    public TaskBatchCreator addCompleteResource(String uri, String localPath, String title, long fileSize, String contentType, String extraData) {
        // Completed resources are fixed at progress 100 with the completed status.
        return addResource(uri, localPath, title, fileSize, contentType, 100, DownloadStatus.STATUS_COMPLETED, extraData);
    }

    /**
     * 添加一条资源对象
     * @param uri 资源的URI
     * @param localPath 资源本地路径
     * @param title 资源名称
     * @param fileSize 资源大小（byte）
     * @param contentType 资源内容类型
     * @param progress 资源下载进度
     * @param status 资源下载状态
     * @param extraData 扩展字段
     * @return 此类自身
     */
    public TaskBatchCreator addResource(String uri, String localPath, String title, long fileSize, String contentType, int progress, DownloadStatus status, String extraData) {
        DownloadResource resource = new DownloadResource();
        resource.setUri(uri);
        resource.setLocalPath(localPath);
        resource.setTitle(title);
        resource.setFileSize(fileSize);
        resource.setContentType(contentType);
        resource.setProgress(progress);
        resource.setStatus(status);
        resource.setExtraData(extraData);

        // Resources build up in a list until addBatch hands the list to the current task and
        // starts a new list.
        if (tempResources == null) {
            tempResources = new ArrayList<>();
        }
        tempResources.add(resource);

        return this;
    }

    /**
     * 将当前任务及其资源库、资源加入批次
     * @return 此类自身
     */
    public TaskBatchCreator addBatch() {
        // Without a pending task, this call adds nothing, and any pending repository and resources
        // stay for the next call.
        if (tempTask != null) {
            mDownloadTasks.add(tempTask);

            if (tempRepository != null) {
                // Repositories and resources are keyed by the task's index in mDownloadTasks.
                // commit looks them up with the same index, e.g. the third task uses key 2.
                mRepositories.put(mDownloadTasks.size() - 1, tempRepository);
                // Each task gets its own repository object with the same values.
                tempRepository = buildRepository();
            } else {
                Logger.getLogger().info(TAG, "tempRepository is null");
            }

            if (tempResources != null) {
                mResources.put(mDownloadTasks.size() - 1, tempResources);
                // The list is cleared here so the next task's resources are not mixed into this
                // one's list.
                tempResources = null;
            } else {
                Logger.getLogger().warn(TAG, "tempResources is null");
            }

        } else {
            Logger.getLogger().warn(TAG, "tempTask is null");
        }

        return this;
    }

    /**
     * 批量提交数据库
     */
    public void commit() {
        // All saves run between wrapper.beginTransaction() and wrapper.endTransaction().
        // wrapper.setTransactionSuccessful() is reached only if no save threw an exception.
        DatabaseWrapper wrapper = FlowManager.getDatabase("hy_download").getWritableDatabase();
        wrapper.beginTransaction();

        try {
            for (int i = 0; i < mDownloadTasks.size(); i++) {
                DownloadTask task = mDownloadTasks.get(i);
                // The task is saved before its repository and resources, which then point to the
                // saved task through setDownloadTask.
                task.save();

                ResourceRepository repository = mRepositories.get(i);
                if (repository != null) {
                    repository.setDownloadTask(task);
                    repository.save();
                }

                List<DownloadResource> resources = mResources.get(i);
                if (resources != null) {
                    for (DownloadResource resource : resources) {
                        resource.setDownloadTask(task);
                        resource.save();
                    }
                }
            }

            wrapper.setTransactionSuccessful();
        } finally {
            // Runs on both success and exception, so endTransaction() is always paired with the
            // beginTransaction() call above.
            wrapper.endTransaction();
        }
    }
}

/*
 * A process-wide cache of download status for course resources, built from two maps: a TYPE_uuid
 * resource key maps to a download task id, and the task id maps to its status. A task id of -1
 * marks a resource that was found to have no task, so later lookups do not query the download
 * service again. Status for a resource not yet seen is filled from DownloadHelper on its first
 * lookup.
 */
package com.nd.hy.android.platform.course.core.views.content.status;

import android.support.annotation.NonNull;

import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum ResourceStatusProvider {
    INSTANCE;

    private final Map<String, Long> resourceDownloadTaskMap;
    private final Map<Long, ResDownloadStatus> resourceDownloadStatusMap;

    ResourceStatusProvider() {
        resourceDownloadTaskMap = new ConcurrentHashMap<String, Long>();
        resourceDownloadStatusMap = new ConcurrentHashMap<Long, ResDownloadStatus>();
    }

    /**
     * Only this method is synchronized; the others rely on the concurrent maps alone.
     */
    public synchronized void clearAll() {
        resourceDownloadTaskMap.clear();
        resourceDownloadStatusMap.clear();
    }

    /**
     * Also true for resources cached with the -1 marker, so it tells whether a lookup has
     * happened, not whether a download exists.
     */
    public boolean containsDownloadStatus(@NonNull ResourceType resourceType, @NonNull String resourceUuid) {
        return resourceDownloadTaskMap.containsKey(genResourceKey(resourceType, resourceUuid));
    }

    /**
     * A resource mapped to -1 normally has no status entry, so null comes back without asking the
     * download service again.
     */
    public ResDownloadStatus getDownloadStatus(@NonNull ResourceType resourceType, @NonNull String resourceUuid) {
        ResDownloadStatus resDownloadStatus = null;
        String resKey = genResourceKey(resourceType, resourceUuid);

        Long existDownloadTaskId = resourceDownloadTaskMap.get(resKey);
        if (existDownloadTaskId != null) {
            resDownloadStatus = resourceDownloadStatusMap.get(existDownloadTaskId);
        } else {
            // 本地不存在，检查下载服务中的任务记录
            DownloadTask downloadTask = DownloadHelper.getDownloadTask(resourceType, resourceUuid);
            if (downloadTask != null) {
                resourceDownloadTaskMap.put(resKey, downloadTask.getTaskId());
                ResDownloadStatus downloadStatus = new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
                        downloadTask.getFileSize());
                resourceDownloadStatusMap.put(downloadTask.getTaskId(), downloadStatus);
                resDownloadStatus = resourceDownloadStatusMap.get(downloadTask.getTaskId());
            } else {
                // 当不存在下载任务时，保存一个空白的
                ((ConcurrentHashMap<String, Long>) resourceDownloadTaskMap).putIfAbsent(resKey, -1L);
            }
        }

        return resDownloadStatus;
    }

    public ResDownloadStatus getDownloadStatus(long downloadTask) {
        return resourceDownloadStatusMap.get(downloadTask);
    }

    /**
     * resKey has to be in the TYPE_uuid form of genResourceKey, or the type and uuid lookups will
     * not find it.
     */
    public void putDownloadStatus(long downloadTask, String resKey, ResDownloadStatus resDownloadStatus) {
        resourceDownloadTaskMap.put(resKey, downloadTask);
        resourceDownloadStatusMap.put(downloadTask, resDownloadStatus);
    }

    public void putEmptyDownloadStatus(@NonNull ResourceType resourceType, @NonNull String resourceUuid) {
        String resKey = genResourceKey(resourceType, resourceUuid);
        // Overwrites any task id already stored for this resource with -1.
        resourceDownloadTaskMap.put(resKey, -1L);
    }

    public void removeDownloadStatus(long downloadTask, String resKey) {
        resourceDownloadStatusMap.remove(downloadTask);
        resourceDownloadTaskMap.remove(resKey);
    }

    /**
     * Returns null if either part is null, and ConcurrentHashMap throws NullPointerException on a
     * null key, so callers must pass both.
     */
    private static String genResourceKey(ResourceType resourceType, String resourceUuid) {
        String resourceKey = null;
        if (resourceType != null && resourceUuid != null) {
            resourceKey = String.format("%s_%s", resourceType.name(), resourceUuid);
        }
        return resourceKey;
    }


}

package com.nd.hy.android.platform.course.view.content.status;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.ResourceType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton cache from resources to their download task and last known status, filled lazily from
 * DownloadHelper.
 */
public enum ResourceStatusProvider {

  INSTANCE;
  private final Map<String, Long>               resourceDownloadTaskMap   = new ConcurrentHashMap<>();
  private final Map<Long, ResDownloadStatus>    resourceDownloadStatusMap = new ConcurrentHashMap<>();

  /**
   * Synchronized so both maps are emptied together against other clearAll calls; the other methods
   * do not lock.
   */
  public synchronized void clearAll() {
    resourceDownloadTaskMap.clear();
    resourceDownloadStatusMap.clear();
  }

  /**
   * Returns the cached status when the resource's task id and status are known; otherwise asks DownloadHelper
   * once and caches both task id and status. Returns null if no task exists, and that outcome is
   * not cached, so the lookup repeats.
   */
  public ResDownloadStatus getDownloadStatus(ResourceType type, String resourceId) {
    ResDownloadStatus result = null;
    Long taskId = resourceDownloadTaskMap.get(genResourceKey(type, resourceId));
    if(taskId != null) {
      // A known task id can still give null here once removeDownloadStatus dropped its status,
      // because the task mapping is kept; DownloadHelper is then asked again below.
      result = resourceDownloadStatusMap.get(taskId);
    }
    if(result == null) {
      DownloadTask downloadTask = DownloadHelper.getDownloadTask(type, resourceId);
      if(downloadTask != null) {
        resourceDownloadTaskMap.put(genResourceKey(type, resourceId), downloadTask.getTaskId());
        resourceDownloadStatusMap.put(downloadTask.getTaskId(), new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
        result = resourceDownloadStatusMap.get(downloadTask.getTaskId());
      }
    }
    return result;
  }

  public void putDownloadStatus(long taskId, ResDownloadStatus status) {
    resourceDownloadStatusMap.put(taskId, status);
  }

  public void removeDownloadStatus(long taskId) {
    resourceDownloadStatusMap.remove(taskId);
  }

  /**
   * Same TYPE_resourceId form as the key in StudyListAdapter; null when either part is missing.
   */
  private static String genResourceKey(ResourceType type, String resId) {
    if(type == null || resId == null)
      return null;
    else
      return String.format("%s_%s", type.name(), resId);
  }

}

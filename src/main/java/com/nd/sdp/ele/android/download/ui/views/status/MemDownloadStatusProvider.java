/*
 * Keeps one app-wide cache of MemDownloadStatus entries keyed by task id, held in a
 * ConcurrentHashMap. On a cache miss, the task is loaded from DownloadTaskDao, turned into a
 * status and stored. Later lookups then skip the database until removeDownloadStatus or clearAll
 * drops the entry. putDownloadStatus replaces whatever entry is cached for an id.
 */
package com.nd.sdp.ele.android.download.ui.views.status;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum MemDownloadStatusProvider {
    INSTANCE;

    private final Map<Long, MemDownloadStatus> resourceDownloadStatusMap = new ConcurrentHashMap<>();

    public synchronized void clearAll() {
        resourceDownloadStatusMap.clear();
    }

    public MemDownloadStatus getDownloadStatus(long downloadTaskId) {
        MemDownloadStatus status = null;
        // An id with no stored task returns null and caches nothing, so every later call for it
        // queries the DAO again.
        if (resourceDownloadStatusMap.containsKey(downloadTaskId)) {
            status = resourceDownloadStatusMap.get(downloadTaskId);
        } else {
            DownloadTask downloadTask = DownloadTaskDao.getTask(downloadTaskId);
            if (downloadTask != null) {
                // Error text is copied only for failed tasks; other statuses leave it null.
                if (downloadTask.isError()) {
                    status = new MemDownloadStatus(downloadTask.getStatus(),
                            downloadTask.getProgress(), downloadTask.getFileSize(), downloadTask.getError());
                } else {
                    status = new MemDownloadStatus(downloadTask.getStatus(),
                            downloadTask.getProgress(), downloadTask.getFileSize());
                }
                // The entry is keyed by the loaded task's own id.
                resourceDownloadStatusMap.put(downloadTask.getTaskId(), status);
            }
        }
        return status;
    }

    public void putDownloadStatus(long downloadTaskId, MemDownloadStatus memDownloadStatus) {
        resourceDownloadStatusMap.put(downloadTaskId, memDownloadStatus);
    }

    public void removeDownloadStatus(long downloadTaskId) {
        resourceDownloadStatusMap.remove(downloadTaskId);
    }
}

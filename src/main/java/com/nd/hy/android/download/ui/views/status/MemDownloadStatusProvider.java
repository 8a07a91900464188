/*
 * Process-wide cache of MemDownloadStatus per task id, held in a single enum instance. Lookups
 * fill the cache lazily from DownloadTaskDao on a miss; putDownloadStatus and removeDownloadStatus
 * let other code replace or drop an entry, and the next lookup after a removal reads the stored
 * task again.
 */
package com.nd.hy.android.download.ui.views.status;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;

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

		if (resourceDownloadStatusMap.containsKey(downloadTaskId)) {
			status = resourceDownloadStatusMap.get(downloadTaskId);
		} else {
			// A task the DAO cannot find is not cached, so every later lookup for that id queries
			// again and returns null.
			DownloadTask downloadTask = DownloadTaskDao.getTask(downloadTaskId);

			if (downloadTask != null) {
				// Only error tasks copy their error text into the cached status.
				if (downloadTask.isError()) {
					status = new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
							downloadTask.getFileSize(), downloadTask.getError());
				} else {
					status = new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
							downloadTask.getFileSize());
				}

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

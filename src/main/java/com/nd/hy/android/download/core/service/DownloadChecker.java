/*
 * Filters lists of download task ids in place before an action is applied. Each method looks up
 * every id through DownloadTaskDao and removes the ids the action cannot apply to, so the caller
 * must pass a mutable list. A null or empty list is left as it is.
 */
package com.nd.hy.android.download.core.service;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.Iterator;
import java.util.List;

public class DownloadChecker {

    private DownloadChecker() {

    }

    /**
     * Keeps only ids of tasks that exist and are not yet complete. For example, ids 1, 2, 3, where
     * task 2 is missing and task 3 is completed, leave the list as just 1.
     */
    public static void checkTaskToContinue(List<Long> taskIds) {
        if (null == taskIds || taskIds.isEmpty()) {
            return;
        }
        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException during the loop.
        for (Iterator<Long> iter = taskIds.iterator(); iter.hasNext(); ) {
            long taskId = iter.next();
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task == null || task.isCompleted()) {
                iter.remove();
            }
        }
    }

    /**
     * Same filter for pausing: drops ids whose task is missing or already paused.
     */
    public static void checkTaskToPause(List<Long> taskIds) {
        if (null == taskIds || taskIds.isEmpty()) {
            return;
        }
        for (Iterator<Long> iter = taskIds.iterator(); iter.hasNext(); ) {
            long taskId = iter.next();
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task == null || task.isPause()) {
                iter.remove();
            }
        }
    }


    /**
     * Redownloading only needs the task to exist, so only unknown ids are removed, and completed
     * or paused tasks stay in the list.
     */
    public static void checkTaskToReDownload(List<Long> taskIds) {
        if (null == taskIds || taskIds.isEmpty()) {
            return;
        }
        for (Iterator<Long> iter = taskIds.iterator(); iter.hasNext(); ) {
            long taskId = iter.next();
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task == null) {
                iter.remove();
            }
        }
    }

    /**
     * Same existence-only filter as checkTaskToReDownload.
     */
    public static void checkTaskToDelete(List<Long> taskIds) {
        if (null == taskIds || taskIds.isEmpty()) {
            return;
        }
        for (Iterator<Long> iter = taskIds.iterator(); iter.hasNext(); ) {
            long taskId = iter.next();
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task == null) {
                iter.remove();
            }
        }
    }

}

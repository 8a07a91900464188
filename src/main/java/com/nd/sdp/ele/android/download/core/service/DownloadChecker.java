/*
 * Filters lists of download task ids in place before an action runs. Each static method walks the
 * given list with its iterator, looks every id up through DownloadTaskDao.getTask, and removes the
 * ids that the action should skip. The caller keeps the same list object, now pruned, so the list
 * must allow removal through its iterator. A null or empty list is left untouched.
 */
package com.nd.sdp.ele.android.download.core.service;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.util.Iterator;
import java.util.List;

public class DownloadChecker {

    /**
     * Private constructor, so the class is used only through its static checks.
     */
    private DownloadChecker(){

    }

    /**
     * 检查线程启动条件
     * @param taskIds 任务id集合
     */
    public static void checkTaskToContinue(List<Long> taskIds){
        if(taskIds == null || taskIds.isEmpty()){
            return;
        }
        Iterator<Long> iterator = taskIds.iterator();
        while(iterator.hasNext()){
            long taskId = iterator.next();
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // Example: for ids [5, 7], where 7 has no stored task and 5 is completed, both are
            // removed and the list ends empty.
            if(downloadTask == null || downloadTask.isCompleted()){
                iterator.remove();
            }
        }
    }

    /**
     * 检查线程暂停条件
     * @param taskIds 任务id集合
     */
    public static void checkTaskToPause(List<Long> taskIds){
        if(taskIds == null || taskIds.isEmpty()){
            return;
        }
        Iterator<Long> iterator = taskIds.iterator();
        while(iterator.hasNext()){
            long taskId = iterator.next();
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // Missing tasks and tasks already paused are dropped, so only tasks that can still be
            // paused remain.
            if(downloadTask == null || downloadTask.isPause()){
                iterator.remove();
            }
        }
    }

    /**
     * 检查任务是否存在
     * @param taskIds 任务id集合
     */
    public static void checkTaskToReDownload(List<Long> taskIds){
        if(taskIds == null || taskIds.isEmpty()){
            return;
        }
        Iterator<Long> iterator = taskIds.iterator();
        while(iterator.hasNext()){
            long taskId = iterator.next();
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // Only missing tasks are dropped; a completed or paused task stays in the list.
            if(downloadTask == null){
                iterator.remove();
            }
        }
    }


    /**
     * 检查任务是否存在
     */
    public static void checkTaskToDelete(List<Long> taskIds){
        if(taskIds == null || taskIds.isEmpty()){
            return;
        }
        Iterator<Long> iterator = taskIds.iterator();
        while(iterator.hasNext()){
            long taskId = iterator.next();
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            if(downloadTask == null){
                iterator.remove();
            }
        }
    }

}

/*
 * Runs static queries and bulk updates on the DownloadTask and DownloadResource tables of the
 * hy_download database, using DBFlow's SQLite query builder. The read methods return one row or a
 * list. clearResource and pauseAllDownloadingTask open a writable DatabaseWrapper and make their
 * multi-row changes inside one transaction, so an exception partway through commits none of them.
 * The resource lookups match rows by local path or md5 and skip the caller's own row by _id, so a
 * caller can find a file that another resource already uses or has finished.
 */
package com.nd.sdp.ele.android.download.core.data.loader;

import android.support.annotation.Nullable;

import com.nd.sdp.ele.android.download.core.data.model.DownloadDatabase;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource_Table;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/**
 * Has only static methods, and the private constructor stops anyone from creating an instance.
 */
public class DownloadTaskDao {

    private DownloadTaskDao() {

    }

    /**
     * 根据id获取DownloadTask
     *
     * @param id DownloadTask 的 tasId
     * @return DownloadTask
     */
    public static DownloadTask getTask(@Nullable long id) {
        // querySingle returns the row whose _id equals id, or null when no row has that id;
        // clearResource relies on the null case.
        return SQLite.select().from(DownloadTask.class)
                .where(DownloadTask_Table._id.is(id))
                .querySingle();
    }

    /**
     * 根据扩展字段获取对应的DownloadTask
     *
     * @param extraStr 扩展字段，为null时返回全部
     * @return List<DownloadTask>
     */
    public static List<DownloadTask> getTasks(@Nullable String extraStr) {
        // A null extraStr means no filter, so every task is returned; any other value must equal
        // the stored extraData exactly.
        if (extraStr == null) {
            return SQLite.select().from(DownloadTask.class)
                    .queryList();
        } else {
            return SQLite.select().from(DownloadTask.class)
                    .where(DownloadTask_Table.extraData.eq(extraStr))
                    .queryList();
        }
    }

    /**
     * 根据过滤条件获取对应的DownloadTask
     *
     * @param conditions Condition的列表
     * @return List<DownloadTask>
     */
    public static List<DownloadTask> getTasksByConditions(@Nullable SQLCondition... conditions) {

        // The array is null only when null is passed explicitly; a call with no arguments passes
        // an empty array and takes the second branch.
        if (conditions == null) {
            return SQLite.select().from(DownloadTask.class)
                    .queryList();
        } else {
            return SQLite.select().from(DownloadTask.class)
                    .where(conditions)
                    .queryList();
        }
    }

    /**
     * 清理资源
     *
     * @param id 对应的task的id
     */

    public static void clearResource(@Nullable long id) {
        DownloadTask task = getTask(id);
        // With no task for this id the method returns before opening a transaction, so nothing is
        // written.
        if (task == null) {
            return;
        }
        // Both lists are fetched before the transaction opens, and the loops below go over these
        // fetched lists.
        List<ResourceRepository> repositories = task.getRepositories();
        List<DownloadResource> resources = task.getResources();
        DatabaseWrapper wrapper = FlowManager.getDatabase(DownloadDatabase.NAME).getWritableDatabase();
        wrapper.beginTransaction();
        try {
            task.setStatus(DownloadStatus.STATUS_UNDEFINED);
            task.setProgress(0);
            // The task returns to STATUS_UNDEFINED with progress 0 and a fileSize of -2.
            task.setFileSize(-2);
            task.save();
            // Repositories are kept, with consume set to false on each one.
            for (ResourceRepository repository : repositories) {
                repository.setConsume(false);
                repository.save();
            }
            // A resource linked to a repository is deleted. A resource with no repository stays in
            // the table with its status, local path and progress cleared. After the reset the task
            // keeps only its own standalone resources.
            for (DownloadResource resource : resources) {
                if (resource.getRepository() != null) {
                    resource.delete();
                } else {
                    resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
                    resource.setLocalPath(null);
                    resource.setProgress(0);
                    resource.save();
                }
            }
            // Without this call endTransaction rolls back every write above, and that is what
            // happens when a save or delete throws.
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    public static void deleteTask(long id) {
        // The task is loaded by _id first, so a missing id deletes nothing. The DownloadResource
        // creation query declares its task column ON DELETE CASCADE.
        DownloadTask task = new Select().from(DownloadTask.class)
                .where(DownloadTask_Table._id.is(id))
                .querySingle();
        if (task != null) {
            task.delete();
        }
    }

    public static void deleteTask(DownloadTask task) {
        if (task != null) {
            // The row is reloaded by getTaskId rather than deleted through the passed object; a
            // null task is ignored.
            deleteTask(task.getTaskId());
        }
    }

    public static void pauseAllDownloadingTask() {
        pauseAllDownloadingTask(DownloadStatus.STATUS_PAUSE);
    }

    /**
     * Does the same sweep as pauseAllDownloadingTask but sets STATUS_PAUSE_FOR_SHUTDOWN, which
     * DownloadStatus.isPause also counts as a pause.
     */
    public static void shutdownAllDownloadingTask() {
        pauseAllDownloadingTask(DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN);
    }

    /**
     * Loads every task. When a task's status isRunning (waiting, preparing or downloading), it
     * sets the given status on the task and on each of its running resources. Resources of tasks
     * that are not running stay unchanged. Example: a downloading task with one downloading and
     * one completed resource ends with the task and the first resource paused and the completed
     * resource untouched.
     */
    private static void pauseAllDownloadingTask(DownloadStatus status) {
        DatabaseWrapper wrapper = FlowManager.getDatabase(DownloadDatabase.NAME).getWritableDatabase();
        wrapper.beginTransaction();
        try {
            List<DownloadTask> tasks = getTasks(null);
            for (DownloadTask task : tasks) {
                if (task.getStatus().isRunning()) {
                    task.setStatus(status);
                    task.update();
                    List<DownloadResource> resources = task.getResources();
                    for (DownloadResource resource : resources) {
                        if (resource.getStatus().isRunning()) {
                            resource.setStatus(status);
                            resource.update();
                        }
                    }
                }
            }
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    /**
     * Returns true when a resource other than row _id has the same localPath, meaning two
     * resources target one file.
     */
    public static boolean containsOtherResource(long _id, String localPath) {

        return SQLite.select().from(DownloadResource.class)
                .where(DownloadResource_Table._id.notEq(_id),
                        DownloadResource_Table.localPath.eq(localPath))
                .hasData();
    }

    /**
     * Like containsOtherResource but counts only rows in STATUS_COMPLETED, so true means another
     * resource has finished downloading to localPath.
     */
    public static boolean containsOtherCompleteResource(long _id, String localPath) {
        return SQLite.select().from(DownloadResource.class)
                .where(DownloadResource_Table._id.notEq(_id),
                        DownloadResource_Table.status.eq(DownloadStatus.STATUS_COMPLETED),
                        DownloadResource_Table.localPath.eq(localPath))
                .hasData();
    }

    /**
     * Returns a completed resource other than _id with the same md5, or null. The argument is
     * lowercased before the comparison, so a row matches only if its stored md5 is lower case. md5
     * must not be null, because toLowerCase is called on it.
     */
    public static DownloadResource getOtherCompleteResourceWithMd5(long _id, String md5) {
        return SQLite.select().from(DownloadResource.class)
                .where(DownloadResource_Table._id.notEq(_id),
                        DownloadResource_Table.status.eq(DownloadStatus.STATUS_COMPLETED),
                        DownloadResource_Table.md5.eq(md5.toLowerCase()))
                .querySingle();
    }
}

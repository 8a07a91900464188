/*
 * A fluent builder collects a task's title, description, extra data, repositories and resources,
 * and the package-private create() writes them to the database as a new DownloadTask. The task row
 * is saved first; each repository and resource is then linked to it and saved inside one
 * transaction. If a DuplicateChecker is set, stored tasks matching its conditions are checked, and
 * the first one it reports as a duplicate is returned in place of the new task, which is deleted.
 */
package com.nd.sdp.ele.android.download.core;

import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class TaskCreator {

    private static final String TAG = TaskCreator.class.getSimpleName();

    private String mTitle;
    private String mDescription;
    private String mExtraData;
    /**
     * Defaults to true; package code reads it through isStartDirectly().
     */
    private boolean mIsStartDirectly = true;

    /**
     * Both lists start empty, so create() can iterate them even when nothing was added.
     */
    private List<ResourceRepository> mRepositories = new ArrayList<>();
    private List<DownloadResource> mResources = new ArrayList<>();

    /**
     * Stays null unless set, in which case create() skips the duplicate search and returns the new
     * task.
     */
    private DuplicateChecker mDuplicateChecker = null;

    /**
     * Instances come only from creator().
     */
    private TaskCreator() {
    }

    public static TaskCreator creator() {
        return new TaskCreator();
    }

    public TaskCreator setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public TaskCreator setDescription(String description) {
        this.mDescription = description;
        return this;
    }

    public TaskCreator setExtraData(String extraData) {
        this.mExtraData = extraData;
        return this;
    }

    public TaskCreator setStartDirectly(boolean isStartDirectly) {
        this.mIsStartDirectly = isStartDirectly;
        return this;
    }

    boolean isStartDirectly() {
        return mIsStartDirectly;
    }

    public TaskCreator setDuplicateChecker(DuplicateChecker duplicateChecker) {
        this.mDuplicateChecker = duplicateChecker;
        return this;
    }

    public TaskCreator addRepository(String uri, String extra) {
        return addRepository(null, uri, extra);
    }

    /**
     * A null uri is only logged; the repository is still added. The two-argument overload passes a
     * null name.
     */
    public TaskCreator addRepository(String name, String uri, String extra) {
        if (uri == null) {
            Logger.getLogger().warn(TAG, "repository uri is null");
        }
        if (mRepositories == null) {
            mRepositories = new ArrayList<>();
        }
        ResourceRepository repository = new ResourceRepository(name, uri, extra);
        mRepositories.add(repository);
        return this;
    }

    /**
     * The builder is built here. An empty uri only logs a warning and the resource is kept. Its
     * status is always reset to STATUS_UNDEFINED, whatever the builder set.
     */
    public TaskCreator addResource(DownloadResource.Builder builder) {
        DownloadResource resource = builder.build();
        if (TextUtils.isEmpty(resource.getUri())) {
            Logger.getLogger().warn(TAG, "resource uri is null");
        }
        if (mResources == null) {
            mResources = new ArrayList<>();
        }
        resource.setStatus(DownloadStatus.STATUS_UNDEFINED);
        mResources.add(resource);
        return this;
    }

    /**
     * Synchronized on this creator, so concurrent create() calls on one instance run one after
     * another.
     */
    synchronized DownloadTask create() {

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setTitle(mTitle);
        downloadTask.setDescription(mDescription);
        downloadTask.setExtraData(mExtraData);
        downloadTask.setStatus(DownloadStatus.STATUS_UNDEFINED);
        // Saved before its children so they can reference it, and so its id can be excluded from
        // the duplicate query below.
        downloadTask.save();

        // save repositories and resources in one transaction
        DatabaseWrapper wrapper = FlowManager.getDatabase("hy_download").getWritableDatabase();
        // If any save throws, endTransaction() runs without setTransactionSuccessful(), so the
        // child rows are rolled back; the task row saved above is outside the transaction and
        // remains.
        wrapper.beginTransaction();
        try {
            for (ResourceRepository r : mRepositories) {
                r.setDownloadTask(downloadTask);
                r.save();
            }
            for (DownloadResource r : mResources) {
                r.setDownloadTask(downloadTask);
                r.save();
            }
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }

        if (mDuplicateChecker != null) {
            List<SQLCondition> conditions = new ArrayList<>();
            // Excludes the task just saved so it cannot match itself.
            conditions.add(DownloadTask_Table._id.notEq(downloadTask.getTaskId()));
            // With null conditions, every other stored task is a candidate.
            if (mDuplicateChecker.getConditions() != null) {
                conditions.addAll(mDuplicateChecker.getConditions());
            }
            SQLCondition[] conditionArray = conditions.toArray(new SQLCondition[conditions.size()]);
            List<DownloadTask> tasks = DownloadTaskDao.getTasksByConditions(conditionArray);
            // The first match wins. For example, if stored tasks 3 and 7 both match, task 3 comes
            // first in the list, the new row is deleted and task 3 is returned.
            for (DownloadTask task : tasks) {
                if (mDuplicateChecker.isDuplicated(downloadTask, task)) {
                    DownloadTaskDao.deleteTask(downloadTask);
                    downloadTask = task;
                    break;
                }
            }
        }
        return downloadTask;
    }

    /**
     * getConditions() narrows the query; isDuplicated() receives the new task first and a stored
     * candidate second.
     */
    public interface DuplicateChecker {

        List<SQLCondition> getConditions();

        boolean isDuplicated(DownloadTask newTask, DownloadTask existedTask);
    }
}

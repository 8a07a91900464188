/*
 * DownloadTask is the stored row for a single download task, holding its title, description, size,
 * progress, status, error text and extra data, with DownloadTask_Adapter mapping it to the
 * `DownloadTask` table. The related ResourceRepository and DownloadResource rows are not columns;
 * they are fetched lazily by this task's `_id` and cached in the two list fields. The status
 * predicates all delegate to the DownloadStatus value. Deleting a task goes through the adapter,
 * which removes the related rows before the task row.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.nd.sdp.ele.android.download.core.data.model.column.ITaskColumn;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class DownloadTask extends BaseModel implements ITaskColumn, Serializable {
    public static final long UNKNOWN_SIZE = -2L;
    /**
     * Primary key. It stays 0 until the adapter's updateAutoIncrement writes back the id generated
     * on insert, and both child queries filter on it, so they find nothing for a task that has not
     * been inserted.
     */
    long _id;

    String title;

    String description;

    long fileSize;

    int progress;

    DownloadStatus status;

    String error;

    String extraData;

    List<ResourceRepository> resourceRepositories;

    List<DownloadResource> downloadResources;

    public long getTaskId() {
        return this._id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getError() {
        return this.error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DownloadStatus getStatus() {
        return this.status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public String getExtraData() {
        return this.extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public List<ResourceRepository> getRepositories() {
        // The cache is refilled when it is null or empty, so a task with no related rows runs this
        // query on every call. A non-empty list passed to the setter is returned as is, without
        // being checked against the database.
        if(this.resourceRepositories == null || this.resourceRepositories.isEmpty()) {
            this.resourceRepositories = SQLite.select(new IProperty[0]).from(ResourceRepository.class).where(new SQLCondition[]{ResourceRepository_Table.task.is(this._id)}).queryList();
        }

        return this.resourceRepositories;
    }

    public void setResourceRepositories(List<ResourceRepository> resourceRepository) {
        this.resourceRepositories = resourceRepository;
    }

    public List<DownloadResource> getResources() {
        if(this.downloadResources == null || this.downloadResources.isEmpty()) {
            this.downloadResources = SQLite.select(new IProperty[0]).from(DownloadResource.class).where(new SQLCondition[]{DownloadResource_Table.task.is(this._id)}).queryList();
        }

        return this.downloadResources;
    }

    public void setDownloadResources(List<DownloadResource> downloadResource) {
        this.downloadResources = downloadResource;
    }

    /**
     * These predicates need a non-null status. loadFromCursor sets status to null when the column
     * is NULL, and then each of these calls throws NullPointerException.
     */
    public boolean isPreparing() {
        return this.status.isPreparing();
    }

    public boolean isDownloading() {
        return this.status.isDownloading();
    }

    public boolean isWaiting() {
        return this.status.isWaiting();
    }

    public boolean isPause() {
        return this.status.isPause();
    }

    public boolean isCompleted() {
        return this.status.isCompleted();
    }

    public boolean isError() {
        return this.status.isError();
    }

    public boolean isRunning() {
        return this.status.isRunning();
    }

    @Override
    public void delete() {
        // Load the related rows first so they are deleted together with the task.
        this.getRepositories();
        this.getResources();
        // super.delete passes this model to DownloadTask_Adapter.delete, which deletes each row in
        // the two lists and clears both caches before removing the task row.
        super.delete();
    }
}

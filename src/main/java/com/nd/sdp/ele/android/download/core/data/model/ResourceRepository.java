/*
 * Maps one resource repository row: its name, uri, consume flag, extra data and a link to one
 * DownloadTask that is stored only as that task's key. getResource loads the DownloadResource rows
 * whose repository column equals this row's _id and caches them in downloadResources. An empty
 * cache counts as not loaded, so the rows are queried again. delete loads that list before handing
 * off to the base delete, which removes the children together with the row.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.nd.sdp.ele.android.download.core.data.model.column.IRepositoryColumn;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;
import java.util.List;

/**
 * 资源库
 */
public class ResourceRepository extends BaseModel implements IRepositoryColumn, Serializable {

    /**
     * Stays 0 until an insert writes the generated key back through the adapter's
     * updateAutoIncrement; getRepositoryId returns this value.
     */
    long _id;
    String name;
    String uri;
    boolean consume;
    String extraData;
    /**
     * Holds only the linked task's _id, either as read from the task column or as set by
     * setDownloadTask; it does not hold the task's other fields.
     */
    ForeignKeyContainer<DownloadTask> downloadTaskContainer;

    /**
     * Not a column: it is a per-instance cache filled by getResource and cleared by the adapter's
     * delete.
     */
    List<DownloadResource> downloadResources;

    public ResourceRepository() {
    }

    /**
     * 使用uri和自定义数据构建仓库
     *
     * @param uri 资源库uri，即资源库链接
     * @param extraData 自定义数据
     */
    public ResourceRepository(String uri, String extraData) {
        // A repository built this way has a null name, which is stored as SQL NULL.
        this(null, uri, extraData);
    }

    public ResourceRepository(String name, String uri, String extraData) {
        this.name = name;
        this.uri = uri;
        this.extraData = extraData;
    }

    public long getRepositoryId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isConsume() {
        return consume;
    }

    public void setConsume(boolean consume) {
        this.consume = consume;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * 获取下载任务
     * @return 下载任务，未关联时为null
     */
    public DownloadTask getDownloadTask() {
        // Returns null when no task key was set or loaded; otherwise the container resolves the
        // key into a DownloadTask.
        return downloadTaskContainer == null ? null : downloadTaskContainer.toModel();
    }

    /**
     * @param downloadTask 下载任务
     */
    public void setDownloadTask(DownloadTask downloadTask) {
        downloadTaskContainer = FlowManager.getContainerAdapter(DownloadTask.class).toForeignKeyContainer(downloadTask);
    }

    /**
     * 查询属于此资源库的下载资源，列表为空时重新查询
     */
    public List<DownloadResource> getResource() {
        // An empty list is treated like null, so a repository with no resources runs the query on
        // every call.
        if (downloadResources == null || downloadResources.isEmpty()) {
            // For an unsaved repository _id is 0, so the query matches resources whose repository
            // column is 0.
            downloadResources = SQLite.select()
                    .from(DownloadResource.class)
                    .where(DownloadResource_Table.repository.eq(_id))
                    .queryList();
        }
        return downloadResources;
    }

    @Override
    public void delete() {
        // 先加载资源，删除时一并删除
        getResource();
        super.delete();
    }
}

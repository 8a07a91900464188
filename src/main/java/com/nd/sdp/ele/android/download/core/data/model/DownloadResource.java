/*
 * DBFlow model row for one downloadable file. It holds the source uri, local path, title, size,
 * content type, progress, status, extra data and md5. It links to its owning DownloadTask and to a
 * ResourceRepository through foreign-key containers, which the getters turn back into models. The
 * Builder sets only uri, title, size, extra data and md5, and the other fields stay at their
 * defaults until set. The class is also Serializable.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.nd.sdp.ele.android.download.core.data.model.column.IResourceColumn;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;

/**
 * 下载资源：一个下载任务中的单个文件
 */
public class DownloadResource extends BaseModel implements IResourceColumn, Serializable {

    /**
     * Row key. It is exposed read-only through getResId; no setter is provided.
     */
    long _id;
    String uri;
    String localPath;
    String title;
    long fileSize;
    String contentType;
    int progress;
    DownloadStatus status;
    String extraData;
    String md5;
    /**
     * These store the linked rows as DBFlow containers rather than model objects. Each getter
     * calls toModel on its container and returns null while no link is set.
     */
    ForeignKeyContainer<ResourceRepository> repositoryContainer;
    ForeignKeyContainer<DownloadTask> downloadTaskContainer;

    public DownloadResource() {
    }

    /**
     * Static factory named like the nested class, so callers write
     * DownloadResource.Builder(uri).title(t).build().
     */
    public static Builder Builder(String uri) {
        return new Builder(uri);
    }

    public long getResId() {
        return _id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Only STATUS_COMPLETED counts, so a null status reads as not completed.
     */
    public boolean isCompleted() {
        return status == DownloadStatus.STATUS_COMPLETED;
    }

    public DownloadTask getDownloadTask() {
        return downloadTaskContainer == null ? null : downloadTaskContainer.toModel();
    }

    /**
     * Builds the container through DBFlow's container adapter for DownloadTask from the given
     * task.
     */
    public void setDownloadTask(DownloadTask downloadTask) {
        downloadTaskContainer = FlowManager.getContainerAdapter(DownloadTask.class).toForeignKeyContainer(downloadTask);
    }

    public ResourceRepository getRepository() {
        return repositoryContainer == null ? null : repositoryContainer.toModel();
    }

    /**
     * A null repository stores a null container, so getRepository then returns null.
     */
    public void setRepository(ResourceRepository repository) {
        repositoryContainer = repository == null ? null
                : FlowManager.getContainerAdapter(ResourceRepository.class).toForeignKeyContainer(repository);
    }

    /**
     * 资源构建器
     */
    public static class Builder {
        /**
         * The builder fills this one instance and build returns it, so two build calls give the
         * same object, and setters called after build still change it.
         */
        private final DownloadResource mResource = new DownloadResource();

        /**
         * The uri is required up front; every other field may stay null or zero.
         */
        public Builder(String uri) {
            mResource.uri = uri;
        }

        public Builder title(String title) {
            mResource.title = title;
            return this;
        }

        public Builder fileSize(long fileSize) {
            mResource.fileSize = fileSize;
            return this;
        }

        public Builder extraData(String extraData) {
            mResource.extraData = extraData;
            return this;
        }

        public Builder md5(String md5) {
            mResource.md5 = md5;
            return this;
        }

        public DownloadResource build() {
            return mResource;
        }
    }
}

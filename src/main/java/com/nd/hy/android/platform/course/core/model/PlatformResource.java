/*
 * Serializable description of one course resource as the catalog lists it: its identifiers, its
 * ResourceType and ResourceStatus, title and subtitle, file size and duration, and its place in
 * the catalog through the owning catalog id, that catalog's title and an index. Extra values go in
 * an ExtendData that JSON mapping skips.
 */
package com.nd.hy.android.platform.course.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class PlatformResource implements Serializable {

    /**
     * Two identifiers are kept. mUuid and mResourceId are set and read independently, and nothing
     * here ties one to the other.
     */
    private String mUuid;
    private String mResourceId;
    private ResourceType mType;
    private String mTitle;
    private String mSubTitle;
    /**
     * Null until set, because no default status is assigned.
     */
    private ResourceStatus mStatus;

    private long mFileSize;
    private long mDuration;
    /**
     * Refers back to the owning PlatformCatalog by id string only. The catalog holds the resource
     * objects themselves, so the object link runs one way.
     */
    private String mCatalogId;
    private String mParentTitle;
    private int mIndex;

    @JsonIgnore
    private ExtendData exData = new ExtendData();

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    public ResourceType getType() {
        return mType;
    }

    public void setType(ResourceType type) {
        this.mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
    }

    public ResourceStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ResourceStatus status) {
        this.mStatus = status;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public String getCatalogId() {
        return mCatalogId;
    }

    public void setCatalogId(String catalogId) {
        this.mCatalogId = catalogId;
    }

    public String getParentTitle() {
        return mParentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.mParentTitle = parentTitle;
    }

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }
}

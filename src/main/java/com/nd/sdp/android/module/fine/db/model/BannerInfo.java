/*
 * Holds one banner record: Jackson fills it from JSON by the snake_case keys, and as a DBFlow
 * BaseModel the same object can be stored as a row. Every field has a plain getter and setter with
 * no checks. Times stay strings, while the user ids, sort number, project id and status are
 * primitive longs. It is Serializable, so a whole banner can go into an Intent or Bundle.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * banner图信息（表 BannerInfo，列见 BannerInfo_Table）
 */
public class BannerInfo extends BaseModel implements Serializable {

    /**
     * The id is text, not a number, so comparing ids needs equals rather than ==.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("web_store_object_url")
    private String webStoreObjectUrl;

    /**
     * Times are kept as the server's strings and never parsed here, so ordering by time means
     * parsing them first.
     */
    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("custom_type")
    private String customType;

    @JsonProperty("web_store_object_id")
    private String webStoreObjectId;

    @JsonProperty("custom_id")
    private String customId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("update_time")
    private String updateTime;

    /**
     * Primitive long: an absent key leaves 0, and so does a JSON null under Jackson's default
     * settings; no "unknown user" value can be told apart from 0.
     */
    @JsonProperty("update_user")
    private long updateUser;

    /**
     * The server's order value for banners; nothing in this class sorts by it, so callers must
     * sort if order matters.
     */
    @JsonProperty("sort_number")
    private long sortNumber;

    /**
     * Store-object URL and id come in separate app and web pairs; each getter returns only its own
     * field, with no fallback from one to the other.
     */
    @JsonProperty("app_store_object_url")
    private String appStoreObjectUrl;

    @JsonProperty("project_id")
    private long projectId;

    @JsonProperty("create_user")
    private long createUser;

    @JsonProperty("app_store_object_id")
    private String appStoreObjectId;

    /**
     * Kept as a raw number; no value is interpreted or checked here.
     */
    @JsonProperty("status")
    private long status;

    @JsonProperty("app_url")
    private String appUrl;

    @JsonProperty("web_url")
    private String webUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWebStoreObjectUrl() {
        return webStoreObjectUrl;
    }

    public void setWebStoreObjectUrl(String webStoreObjectUrl) {
        this.webStoreObjectUrl = webStoreObjectUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getWebStoreObjectId() {
        return webStoreObjectId;
    }

    public void setWebStoreObjectId(String webStoreObjectId) {
        this.webStoreObjectId = webStoreObjectId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(long updateUser) {
        this.updateUser = updateUser;
    }

    public long getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(long sortNumber) {
        this.sortNumber = sortNumber;
    }

    public String getAppStoreObjectUrl() {
        return appStoreObjectUrl;
    }

    public void setAppStoreObjectUrl(String appStoreObjectUrl) {
        this.appStoreObjectUrl = appStoreObjectUrl;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
    }

    public String getAppStoreObjectId() {
        return appStoreObjectId;
    }

    public void setAppStoreObjectId(String appStoreObjectId) {
        this.appStoreObjectId = appStoreObjectId;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}

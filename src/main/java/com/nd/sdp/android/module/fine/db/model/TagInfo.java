/*
 * Holds one tag record as plain fields, each bound to a snake_case JSON key by Jackson's
 * JsonProperty annotation so it can be read from or written to JSON. Every field has a getter and
 * setter pair that only reads or overwrites it, with no checks. It extends BaseModel and
 * implements Serializable, but it carries no table or column annotations.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TagInfo extends BaseModel implements Serializable {

    @JsonProperty("id")
    private String id;
    /**
     * The user ids, order and sort values are primitive longs, so they can never be null: when the
     * JSON lacks the key, Jackson leaves them at 0, which can't be told apart from a real 0.
     */
    @JsonProperty("create_user_id")
    private long createUserId;
    @JsonProperty("custom_order_by")
    private long customOrderBy;
    @JsonProperty("custom_id_title")
    private String customIdTitle;
    /**
     * The create and update times are kept as the raw strings from the JSON; nothing here parses
     * or checks their format.
     */
    @JsonProperty("create_time")
    private String createTime;
    /**
     * customType and customIdType are free strings with no set of allowed values in this class.
     */
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("custom_id")
    private String customId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("update_user_id")
    private long updateUserId;
    @JsonProperty("sort_number")
    private long sortNumber;
    @JsonProperty("custom_id_type")
    private String customIdType;

    @JsonProperty("app_store_object_url")
    private String appStoreObjectUrl;
    /**
     * This projectId is a long, while RecommendInfo stores its projectId as a String, so matching
     * a tag to a recommendation needs a conversion.
     */
    @JsonProperty("project_id")
    private long projectId; //项目id
    @JsonProperty("app_store_object_id")
    private String appStoreObjectId; //应用商店id
    /**
     * status is a plain number, and this class defines no meaning for its values.
     */
    @JsonProperty("status")
    private long status;

    /**
     * The accessors copy nothing and validate nothing; a setter replaces the field outright, and
     * Jackson binds through the annotated field names.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public long getCustomOrderBy() {
        return customOrderBy;
    }

    public void setCustomOrderBy(long customOrderBy) {
        this.customOrderBy = customOrderBy;
    }

    public String getCustomIdTitle() {
        return customIdTitle;
    }

    public void setCustomIdTitle(String customIdTitle) {
        this.customIdTitle = customIdTitle;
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

    public long getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public long getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(long sortNumber) {
        this.sortNumber = sortNumber;
    }

    public String getCustomIdType() {
        return customIdType;
    }

    public void setCustomIdType(String customIdType) {
        this.customIdType = customIdType;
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
}

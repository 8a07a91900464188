/*
 * Plain serializable item of recommended content, filled from JSON by Jackson through the
 * snake_case keys on its fields.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Rec Content 结构
 *
 */
public class RecommendContent implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("cover_url")
    private String coverUrl;

    /**
     * This is a primitive long, so an item whose JSON has no user_count keeps 0.
     */
    @JsonProperty("user_count")
    private long userCount;

    /**
     * It has no JsonProperty annotation, so Jackson binds it under the getter and setter name
     * customType.
     */
    private String customType;

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

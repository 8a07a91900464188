/*
 * Holds one recommend column's settings, parsed by Jackson from the JSON object nested in a
 * RecommendInfo. It is Serializable so it can travel along with its parent. Every field has a
 * plain getter and setter with no checks or defaults beyond Java's.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 推优栏目配置（RecommendInfo 的 recommend_config）
 */
public class RecommendConfig implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("custom_type")
    private String customType;

    @JsonProperty("custom_id")
    private String customId;

    /**
     * custom_type, custom_id and custom_id_type are kept as raw strings, and nothing here checks
     * that they fit together.
     */
    @JsonProperty("custom_id_type")
    private String customIdType;

    /**
     * Primitive long: when custom_order_by is absent it stays 0, which cannot be told apart from
     * an explicit 0.
     */
    @JsonProperty("custom_order_by")
    private long customOrderBy;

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

    public String getCustomIdType() {
        return customIdType;
    }

    public void setCustomIdType(String customIdType) {
        this.customIdType = customIdType;
    }

    public long getCustomOrderBy() {
        return customOrderBy;
    }

    public void setCustomOrderBy(long customOrderBy) {
        this.customOrderBy = customOrderBy;
    }
}

/*
 * Groups a project id with one recommend config and a list of content items. It extends DBFlow's
 * BaseModel and is Serializable, so serializing it also serializes the config and the list items.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 推优信息
 *
 */
public class RecommendInfo extends BaseModel implements Serializable {

    /**
     * Without an annotation, Jackson maps this field under the name projectId.
     */
    private String projectId;

    @JsonProperty("recommend_config")
    private RecommendConfig recommendConfig;

    /**
     * Items come from the recommend_content_list key, and the list stays null when that key is
     * absent.
     */
    @JsonProperty("recommend_content_list")
    private List<RecommendContent> recommendContentList;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public RecommendConfig getRecommendConfig() {
        return recommendConfig;
    }

    public void setRecommendConfig(RecommendConfig recommendConfig) {
        this.recommendConfig = recommendConfig;
    }

    public List<RecommendContent> getRecommendContentList() {
        return recommendContentList;
    }

    public void setRecommendContentList(List<RecommendContent> recommendContentList) {
        this.recommendContentList = recommendContentList;
    }
}

/*
 * Serializable wrapper for the "items" array of study-type entries; getItems returns null when the
 * key was absent.
 */
package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 项目学习类型列表
 */
public class ProjectStudyTypes implements Serializable{

    @JsonProperty("items")
    private List<StudyTypeItem> items;

    public List<StudyTypeItem> getItems() {
        return items;
    }

    public void setItems(List<StudyTypeItem> items) {
        this.items = items;
    }
}

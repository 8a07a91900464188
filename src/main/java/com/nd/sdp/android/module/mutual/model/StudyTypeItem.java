/*
 * A Jackson-bound pair of strings read from the JSON keys "title" and "type", with plain
 * accessors; it is Serializable, so it can be put into a Bundle or an Intent extra.
 */
package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 项目的一个学习类型：标题和类型（对应频道的类型）。
 */
public class StudyTypeItem implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("type")
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

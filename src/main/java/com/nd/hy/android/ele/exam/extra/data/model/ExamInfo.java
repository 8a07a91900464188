/*
 * Holds one exam's id and title as Jackson binds them from the JSON keys "id" and "title". Keys it
 * does not know are skipped rather than failing the read.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An exam or exercise of the user's lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamInfo implements Serializable {

    /**
     * The JSON key comes from the annotation, not from the field name, so renaming the field does
     * not change the wire format.
     */
    @JsonProperty("id")
    private String mId;

    @JsonProperty("title")
    private String mTitle;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}

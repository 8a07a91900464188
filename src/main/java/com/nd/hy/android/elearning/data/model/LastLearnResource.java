/*
 * Holds the id, title and type of the resource last studied, filled by Jackson and read through
 * getters only.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 岗位学习 / 课程 / 最后学习资源
 *
 */
public class LastLearnResource implements Serializable {

    @JsonProperty("id")
    private Integer mId;

    @JsonProperty("title")
    private String mTitle;
    
    /**
     * A numeric code with no meaning defined here; it is null when the key is absent.
     */
    @JsonProperty("type")
    private Integer mType;

    public Integer getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
    
    
    public Integer getType() {
        return mType;
    }
}

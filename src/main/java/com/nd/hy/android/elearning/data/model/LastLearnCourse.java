/*
 * Holds the course a learner last studied inside a job, with the resource last opened in it.
 * Jackson fills it and nothing here changes it afterwards; convertCourseCousrse turns it into a
 * CoursesItem.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 岗位学习 / 课程
 */
public class LastLearnCourse implements Serializable {
    @JsonProperty("last_learn_resource")
    private LastLearnResource mLastLearnResource;
    /**
     * 课程ID
     */
    @JsonProperty("id")
    private Integer mItemId;

    /**
     * 课程名称
     */
    @JsonProperty("title")
    private String mTitle;

    public LastLearnResource getLastLearnResource() {
        return mLastLearnResource;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    
    /**
     * Copies only the title and the id, with the id turned into text by concatenation; the other
     * CoursesItem fields keep their defaults.
     */
    public CoursesItem convertCourseCousrse() {
        CoursesItem courseExtend = new CoursesItem();
        courseExtend.setTitle(getTitle());
        courseExtend.setItemId(getItemId() + "");

        return courseExtend;
    }
    
}

/*
 * Serializable summary of a course: its id, title and cover image address, whether it is required
 * and whether it consists of a single resource, plus an extension map for extra values.
 */
package com.nd.hy.android.platform.course.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class PlatformCourseInfo implements Serializable {

    private String mTitle;
    private String mCourseId;
    private String mImageUrl;
    private boolean mSingleResource;
    private boolean mRequired;

    /**
     * Starts as an empty map and is ignored by Jackson, so a course built from JSON keeps this
     * empty map. setExData may replace it, including with null.
     */
    @JsonIgnore
    private ExtendData exData = new ExtendData();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public void setCourseId(String courseId) {
        this.mCourseId = courseId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public boolean isSingleResource() {
        return mSingleResource;
    }

    public void setSingleResource(boolean singleResource) {
        this.mSingleResource = singleResource;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setRequired(boolean required) {
        this.mRequired = required;
    }

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }
}

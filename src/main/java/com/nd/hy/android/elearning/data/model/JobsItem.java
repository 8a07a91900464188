/*
 * Holds one job in a job list. Jackson binds it from JSON, and ActiveAndroid keeps it as a row in
 * the JobsItem table. Each m-prefixed field maps to a snake_case key, and public setters let code
 * build or change an item without JSON. userId is not part of the JSON and is set by the caller.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Table(name = "JobsItem", id = "_id")
public class JobsItem extends Model implements Serializable {

    /**
     * Set by the caller to tie cached rows to a user; unlike the other tables, this column is not
     * indexed.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * Numbers and flags are boxed, so a key the response leaves out stays null rather than 0 or
     * false, and callers must check before unboxing.
     */
    @Column
    @JsonProperty("total_hour")
    private Integer mTotalHour;

    @Column
    @JsonProperty("user_count")
    private Integer mUserCount;

    @Column
    @JsonProperty("logo_url")
    private String mLogoUrl;

    @Column
    @JsonProperty("exam_count")
    private Integer mExamCount;

    @Column
    @JsonProperty("description")
    private String mDescription;

    /**
     * The server's id for the job; it is separate from the row's own _id key, which ActiveAndroid
     * manages.
     */
    @Column
    @JsonProperty("id")
    private Integer mItemId;

    @Column
    @JsonProperty("title")
    private String mTitle;

    @Column
    @JsonProperty("course_count")
    private Integer mCourseCount;

    /**
     * A Boolean, so an absent "is_top" key reads as null rather than false.
     */
    @Column
    @JsonProperty("is_top")
    private Boolean mIsTop;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTotalHour(Integer totalHour) {
        this.mTotalHour = totalHour;
    }

    public void setUserCount(Integer userCount) {
        this.mUserCount = userCount;
    }

    public void setLogoUrl(String logoUrl) {
        this.mLogoUrl = logoUrl;
    }

    public void setExamCount(Integer examCount) {
        this.mExamCount = examCount;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setItemId(Integer itemId) {
        this.mItemId = itemId;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setCourseCount(Integer courseCount) {
        this.mCourseCount = courseCount;
    }

    public void setIsTop(Boolean isTop) {
        this.mIsTop = isTop;
    }

    public Integer getTotalHour() {
        return mTotalHour;
    }

    public Integer getUserCount() {
        return mUserCount;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public Integer getExamCount() {
        return mExamCount;
    }

    public String getDescription() {
        return mDescription;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public Integer getCourseCount() {
        return mCourseCount;
    }

    public Boolean getIsTop() {
        return mIsTop;
    }

}

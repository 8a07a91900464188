/*
 * Holds one course record read from JSON by Jackson. Each @JsonProperty maps a snake_case key onto
 * a camelCase field, and the public getters and setters are the only way other code reads or
 * changes the values. No method does more than return or assign its field, so the object enforces
 * no rules of its own and accepts whatever the JSON carries, including nothing.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CourseQueryByIdItem {

    /**
     * id, title and description have no annotation, so Jackson binds them by the property name
     * taken from their getters and setters, and a JSON key spelled any other way is not matched to
     * them.
     */
    private String id;

    private String title;

    /**
     * The annotation string, not the field name, is what must match the JSON key. Renaming picId
     * alone keeps the mapping, while changing the string breaks it.
     */
    @JsonProperty("pic_id")
    private String picId;

    @JsonProperty("pic_url")
    private String picUrl;

    @JsonProperty("video_id")
    private String videoId;

    @JsonProperty("video_url")
    private String videoUrl;

    @JsonProperty("user_suit")
    private String userSuit;

    private String description;

    /**
     * The int and float fields are primitives, so when the JSON omits a key they stay at 0 or
     * 0.0f, and a missing value cannot be told apart from a real zero.
     */
    @JsonProperty("course_status")
    private int courseStatus;

    @JsonProperty("total_time")
    private int totalTime;

    @JsonProperty("effective_time")
    private int effectiveTime;

    @JsonProperty("total_period")
    private float totalPeriod;

    @JsonProperty("effective_period")
    private float effectivePeriod;

    @JsonProperty("progress_status")
    private int progressStatus;

    @JsonProperty("user_regist_status")
    private int userRegistStatus;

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

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUserSuit() {
        return userSuit;
    }

    public void setUserSuit(String userSuit) {
        this.userSuit = userSuit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public float getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(float totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public float getEffectivePeriod() {
        return effectivePeriod;
    }

    public void setEffectivePeriod(float effectivePeriod) {
        this.effectivePeriod = effectivePeriod;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getUserRegistStatus() {
        return userRegistStatus;
    }

    public void setUserRegistStatus(int userRegistStatus) {
        this.userRegistStatus = userRegistStatus;
    }
}

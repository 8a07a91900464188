/*
 * Jackson reads each search entry into this class using the JSON keys in the annotations and skips
 * unknown keys. Because the class extends DBFlow's BaseModel, the same object can be saved to and
 * loaded from the database with no copy step.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * A course of the course search (GET /v1/courses/search), kept in course_query_list; total is the
 * search's total copied onto each row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseQueryItem extends BaseModel {

    /**
     * The course id arrives as a string; a response without the id key leaves it null.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("pic_id")
    private String picId;
    /**
     * picUrl and videoUrl hold the addresses as plain strings next to their ids, and nothing here
     * checks that an id and its URL belong together.
     */
    @JsonProperty("pic_url")
    private String picUrl;
    @JsonProperty("video_id")
    private String videoId;
    @JsonProperty("video_url")
    private String videoUrl;
    @JsonProperty("user_suit")
    private String userSuit;
    @JsonProperty("description")
    private String description;
    /**
     * totalTime and total are primitive ints, so an absent key leaves 0, and a real 0 cannot be
     * told apart from a missing value.
     */
    @JsonProperty("total_time")
    private int totalTime;
    /**
     * createTime is kept as the raw string from the response and is not parsed as a date here, so
     * callers that sort or compare times must parse it themselves.
     */
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("total")
    private int total;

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

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

/*
 * One train in the search results, mapped from JSON by Jackson. The counts and total hours come as
 * strings, not numbers, so a missing or non-numeric value stays as text, and any caller that does
 * arithmetic on them must parse them first. isTop, examCount and totalHour have setters but no
 * getters here, so in this class they are written and only reach the outside through
 * serialization.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class TrainSearchItem implements Serializable {

    /**
     * The JSON key "id" is kept under the name itemId.
     */
    @JsonProperty("id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("course_count")
    private String courseCount;

    @JsonProperty("user_count")
    private String userCount;

    /**
     * setIsTop is the only accessor for this flag; Jackson fills it on reading through the
     * annotation on the field.
     */
    @JsonProperty("is_top")
    private boolean isTop;

    @JsonProperty("exam_count")
    private String examCount;

    @JsonProperty("total_hour")
    private String totalHour;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}

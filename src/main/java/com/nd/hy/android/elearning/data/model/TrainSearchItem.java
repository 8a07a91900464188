package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class TrainSearchItem implements Serializable {

    @JsonProperty("id")
    private Integer itemId;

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

    @JsonProperty("is_top")
    private boolean isTop;

    public Integer getItemId() {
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
}

package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class JobSearchItem implements Serializable {

    @JsonProperty("id")
    private Integer itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("course_count")
    private Integer courseCount;

    @JsonProperty("user_count")
    private Integer userCount;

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

    public Integer getCourseCount() {
        return courseCount;
    }

    public Integer getUserCount() {
        return userCount;
    }
}

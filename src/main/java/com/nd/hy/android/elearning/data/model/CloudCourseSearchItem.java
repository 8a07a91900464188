package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class CloudCourseSearchItem implements Serializable {

    @JsonProperty("id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("total_hour")
    private String totalHour;

    @JsonProperty("user_count")
    private Integer userCount;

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

    public String getTotalHour() {
        return totalHour;
    }

    public Integer getUserCount() {
        return userCount;
    }
}

/*
 * One recommended course read from JSON, with id, title, description, logo, hours and user count,
 * exposed through getters only.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class RecommendSingleCoursesItem implements Serializable {

    @JsonProperty("id")
    private Integer id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * total_hour is a primitive int, so a missing value reads 0, and it cannot hold fractions the
     * way the Double hours of the search items can.
     */
    @JsonProperty("total_hour")
    private int totalHour;

    @JsonProperty("user_count")
    private Integer userCount;

    public Integer getId() {
        return id;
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

    public int getTotalHour() {
        return totalHour;
    }

    public Integer getUserCount() {
        return userCount;
    }
}

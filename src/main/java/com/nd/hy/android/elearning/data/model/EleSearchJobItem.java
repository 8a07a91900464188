/*
 * Jackson reads one job entry of the search JSON into these fields and skips unknown names. The
 * class hands the fields back through getters and has no step that converts it to a platform
 * course.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A job found by the global search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSearchJobItem implements Serializable {

    @JsonProperty("id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * Counts and hours are boxed, so absent values arrive as null rather than 0.
     */
    @JsonProperty("course_count")
    private Integer courseCount;

    @JsonProperty("exam_count")
    private Integer examCount;

    /**
     * The position is kept as a plain string, not a number.
     */
    @JsonProperty("position")
    private String position;

    @JsonProperty("total_hour")
    private Double totalHour;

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

    public Integer getCourseCount() {
        return courseCount;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public String getPosition() {
        return position;
    }

    public Double getTotalHour() {
        return totalHour;
    }

    public Integer getUserCount() {
        return userCount;
    }
}

/*
 * One recommended train as read from JSON: a numeric id, title, description, logo and the course,
 * exam and user counts, all read back through getters.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class RecommendTrainsItem implements Serializable {

    /**
     * The id is an Integer, null when absent, and needs converting wherever a string id is
     * expected.
     */
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * The counts are boxed, so a missing course_count, exam_count or user_count is null, not 0.
     */
    @JsonProperty("course_count")
    private Integer courseCount;

    @JsonProperty("exam_count")
    private Integer examCount;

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

    public Integer getCourseCount() {
        return courseCount;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public Integer getUserCount() {
        return userCount;
    }
}

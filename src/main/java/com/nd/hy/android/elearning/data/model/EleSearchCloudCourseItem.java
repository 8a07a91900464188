/*
 * Jackson reads one cloud course of the search JSON into these fields and ignores names it does
 * not know. The getters return the fields as read. convertPlatformCourse hands the course on to
 * the platform course module.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A cloud course found by the global search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleSearchCloudCourseItem implements Serializable {

    @JsonProperty("id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * The hours and the count are boxed, so a missing total_hour, user_hour or user_count is null,
     * and unboxing them needs a check.
     */
    @JsonProperty("total_hour")
    private Double totalHour;

    @JsonProperty("user_hour")
    private Double userHour;

    @JsonProperty("user_count")
    private Integer userCount;

    /**
     * Counts per resource type; ResourceType.getValue turns each type into a name.
     */
    @JsonProperty("resources")
    private List<ResourcesItem> resources;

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

    public Double getTotalHour() {
        return totalHour;
    }

    public Double getUserHour() {
        return userHour;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public List<ResourcesItem> getResources() {
        return resources;
    }

    /** The course as the course player takes it. */
    public PlatformCourseInfo convertPlatformCourse() {
        // Builds a new object on each call with only title, id and logo copied over, and required
        // set to true.
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setTitle(getTitle());
        course.setRequired(true);
        course.setCourseId(getItemId());
        course.setImageUrl(getLogoUrl());
        return course;
    }
}

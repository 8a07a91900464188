/*
 * Holds one course search result bound from JSON, with a setter for every field so one can also be
 * assembled by hand. convertPlatformCourse turns it into the PlatformCourseInfo the course player
 * takes.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

import java.util.List;
import java.io.Serializable;

public class CourseSearchItem implements Serializable {

    @JsonProperty("id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * Hours arrive as text here, while CoursesItem holds the same total_hour key as a double.
     */
    @JsonProperty("total_hour")
    private String totalHour;

    /**
     * Boxed Integer: an absent user_count leaves null, and unboxing getUserCount into an int would
     * then throw.
     */
    @JsonProperty("user_count")
    private Integer userCount;

    @JsonProperty("user_hour")
    private String userHour;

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

    public String getTotalHour() {
        return totalHour;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResources(List<ResourcesItem> resources) {
        this.resources = resources;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    public void setUserHour(String userHour) {
        this.userHour = userHour;
    }

    /** The course as the course player takes it. */
    public PlatformCourseInfo convertPlatformCourse() {
        // The new course gets the title, the id and the logo URL as its image URL; description,
        // hours, user count and resources do not carry over.
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setTitle(getTitle());
        // Required is set to true for every item, whatever its data says.
        course.setRequired(true);
        course.setCourseId(getItemId());
        course.setImageUrl(getLogoUrl());
        return course;
    }
}

/*
 * Holds one course with its type, hours and the user's choice status, bound from JSON.
 * EleCoursePickModel turns a train's list of these into rows of the course choosing page, and
 * convertPlatformCourse turns one into a PlatformCourseInfo for the course player.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import java.io.Serializable;
import java.util.List;

public class CoursesItem implements Serializable {

    /**
     * EleCoursePickModel parses this with Integer.valueOf, so a null or non-numeric id makes that
     * conversion throw NumberFormatException.
     */
    @JsonProperty("id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * EleCoursePickModel reads 0 as a required course and any other value as optional.
     */
    @JsonProperty("course_type")
    private int courseType;

    /**
     * A double; EleCoursePickModel shows it through String.valueOf, so 2 hours reads as 2.0.
     */
    @JsonProperty("total_hour")
    private double totalHour;

    @JsonProperty("user_hour")
    private double userHour;

    /**
     * EleCoursePickModel reads 1 as chosen by the user; any other value, including the 0 a missing
     * key leaves, counts as not chosen.
     */
    @JsonProperty("user_choose_status")
    private int userChooseStatus;

    @JsonProperty("resources")
    private List<ResourcesItem> resources;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getCourseType() {
        return courseType;
    }

    public double getTotalHour() {
        return totalHour;
    }

    public double getUserHour() {
        return userHour;
    }

    public int getUserChooseStatus() {
        return userChooseStatus;
    }

    public List<ResourcesItem> getResources() {
        return resources;
    }

    /** The course as the course player takes it. */
    public PlatformCourseInfo convertPlatformCourse() {
        // Same conversion as the search items: title, id and logo as the image URL, and always
        // required.
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setTitle(getTitle());
        course.setRequired(true);
        course.setCourseId(getItemId());
        course.setImageUrl(getLogoUrl());
        return course;
    }
}

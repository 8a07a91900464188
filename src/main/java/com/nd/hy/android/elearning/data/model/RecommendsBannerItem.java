/*
 * One banner entry read from JSON: title, logo, channel, a numeric link id and an app URL.
 * convertPlatformCourse turns the banner into a course for the platform course module, using the
 * link id as the course id.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

import java.io.Serializable;

public class RecommendsBannerItem implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("link_id")
    private Integer linkId;

    @JsonProperty("app_url")
    private String appUrl;

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getLinkId() {
        return linkId;
    }

    public String getAppUrl() {
        return appUrl;
    }

    /** The banner's course as the course player takes it. */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setTitle(getTitle());
        course.setRequired(true);
        // String.valueOf is applied to the Integer, so link id 42 becomes "42", and a missing link
        // id becomes the text "null" rather than a null id.
        course.setCourseId(String.valueOf(getLinkId()));
        course.setImageUrl(getLogoUrl());
        return course;
    }
}

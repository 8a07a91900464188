/*
 * Holds one entry from the learnings list. getProgress turns the hours earned and the hours needed
 * to pass into a whole percentage, and convertPlatformCourse maps the entry onto the platform
 * course model.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

public class EleStudyMineItem {
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("logo_url")
    private String logoUrl;
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("user_hour")
    private Double userHour;
    @JsonProperty("pass_hour")
    private Double passHour;
    @JsonProperty("last_learn_course")
    private LastLearnCourse last_learn_course;
    @JsonProperty("status")
    private Integer status;

    public Integer getId() {
        return id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getStatus() {
        return status;
    }

    public Double getUserHour() {
        return userHour;
    }

    public Double getPassHour() {
        return passHour;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        // A pass hour of zero returns 0 before the division.
        if (getPassHour() == 0d) {
            return 0;
        }
        // The result is truncated, not rounded, and is not capped: 3.5 of 10 hours gives 35, and
        // 12 of 10 gives 120.
        return (int) (getUserHour() * 100 / getPassHour());
    }
    
    public LastLearnCourse getLast_learn_course() {
        return last_learn_course;
    }

    
    /**
     * Copies the title, logo and id, with the id turned into text by string concatenation;
     * required is always set to true, and other fields keep their defaults.
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setTitle(getTitle());
        course.setRequired(true);;
        course.setCourseId(id + "");
        course.setImageUrl(getLogoUrl());

        return course;
    }
}

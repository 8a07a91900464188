/*
 * Jackson maps each snake_case key onto a field with a different Java name, such as title to
 * courseTitle and user_count to enrolmentCount. Renaming a field leaves parsing unchanged as long
 * as its @JsonProperty value stays the same, and unknown keys are ignored.
 */
package com.nd.sdp.android.opencourses.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 公开课列表中的一门课：id、标题、封面、简介、学时及单位、学习人数。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenCourseListItem implements Serializable {

    @JsonProperty("course_id")
    private String courseId;

    @JsonProperty("title")
    private String courseTitle;

    @JsonProperty("cover_url")
    private String coverUrl;

    @JsonProperty("description")
    private String description;

    /**
     * Kept as text, not a number, so the value is held exactly as received and no numeric parsing
     * happens here.
     */
    @JsonProperty("period")
    private String period;

    /**
     * The unit that goes with period, also held as received text.
     */
    @JsonProperty("period_unit")
    private String periodUnit;

    /**
     * An int, so a missing user_count leaves 0 rather than null.
     */
    @JsonProperty("user_count")
    private int enrolmentCount;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public int getEnrolmentCount() {
        return enrolmentCount;
    }

    public void setEnrolmentCount(int enrolmentCount) {
        this.enrolmentCount = enrolmentCount;
    }
}

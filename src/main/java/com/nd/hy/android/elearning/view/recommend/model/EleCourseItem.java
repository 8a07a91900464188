/*
 * Plain holder for one recommended entry (a job, train or single course), filled by the
 * recommendation mapper and read back for display or to build a platform course. It has only
 * fields with getters and setters and no logic.
 */
package com.nd.hy.android.elearning.view.recommend.model;

/**
 *
 * Course(培训/课程/课程包)
 */

public class EleCourseItem {
    /**
     * Id as text; the mapper builds it by appending the source id to an empty string.
     */
    private String courseId;
    private String courseLogo;
    private String courseName;
    private String courseDescription;
    private boolean isTop;
    private int courseHourNum;
    private int courseUseHourNum;
    /**
     * Exam count, which the mapper fills for job and train entries; it stays 0 for single courses.
     */
    private int courseExamNum;
    private int coursePlayCount;
    private int courseUserNum;
    /**
     * Number of contained courses, set for job and train entries; it stays 0 for single courses.
     */
    private int courseNum;
    /**
     * Total hours, set only for single-course entries, so it stays 0 for jobs and trains.
     */
    private int courseTotalHour;

    public int getCourseTotalHour() {
        return courseTotalHour;
    }

    public void setCourseTotalHour(int courseTotalHour) {
        this.courseTotalHour = courseTotalHour;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public void setCourseLogo(String courseLogo) {
        this.courseLogo = courseLogo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public int getCourseHourNum() {
        return courseHourNum;
    }

    public void setCourseHourNum(int courseHourNum) {
        this.courseHourNum = courseHourNum;
    }

    public int getCourseUseHourNum() {
        return courseUseHourNum;
    }

    public void setCourseUseHourNum(int courseUseHourNum) {
        this.courseUseHourNum = courseUseHourNum;
    }

    public int getCourseExamNum() {
        return courseExamNum;
    }

    public void setCourseExamNum(int courseExamNum) {
        this.courseExamNum = courseExamNum;
    }

    public int getCoursePlayCount() {
        return coursePlayCount;
    }

    public void setCoursePlayCount(int coursePlayCount) {
        this.coursePlayCount = coursePlayCount;
    }

    public int getCourseUserNum() {
        return courseUserNum;
    }

    public void setCourseUserNum(int courseUserNum) {
        this.courseUserNum = courseUserNum;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }
}

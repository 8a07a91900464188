/*
 * Carries one training summary, read from snake_case JSON through Jackson and stored in a DBFlow
 * table through TrainInfoItem_Adapter. Each JSON key maps to a field through @JsonProperty, so the
 * key id lands in trainId. The course total is not read back from its own field. getCourseCount
 * derives it from the required and optional counts, and the adapter writes that derived value to
 * the courseCount column.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Description :培训简介实体类
 */
public class TrainInfoItem extends BaseModel implements Serializable {
    /**
     * id
     */
    @JsonProperty("id")
    private String trainId;
    /**
     * 培训计划ID
     */
    @JsonProperty("project_id")
    private int projectId;
    /**
     * 培训计划标题
     */
    @JsonProperty("title")
    private String title;
    /**
     * 培训计划简介
     */
    @JsonProperty("description")
    private String description;
    /**
     * 封面url
     */
    @JsonProperty("cover_url")
    private String coverUrl;
    /**
     * 封面
     */
    @JsonProperty("cover")
    private String cover;
    /**
     * 课程总数
     */
    @JsonProperty("course_count")
    private int courseCount;
    /**
     * 考试课程数
     */
    @JsonProperty("exam_count")
    private int examCount;
    /**
     * 用户总数
     */
    @JsonProperty("user_count")
    private int userCount;
    /**
     * 必修学时
     */
    @JsonProperty("require_hour")
    private double requireHour;
    /**
     * 选修学时
     */
    @JsonProperty("option_hour")
    private double optionHour;
    /**
     * 必修课程数
     */
    @JsonProperty("require_course_count")
    private int requireCourseCount;
    /**
     * 选修课程数
     */
    @JsonProperty("option_course_count")
    private int optionCourseCount;
    /**
     * 总学时
     */
    @JsonProperty("course_hour")
    private double courseHour;

    /**
     * TrainInfoItem_Adapter.newInstance calls this no-argument constructor before loadFromCursor
     * fills the fields. Jackson also needs it to create the object before it sets any values.
     */
    public TrainInfoItem() {
    }

    public String getTrainId() {
        return trainId;
    }

    /**
     * trainId is the only column in the adapter's primary key, so it is the value that exists and
     * getPrimaryConditionClause match rows on.
     */
    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public int getProjectId() {
        return projectId;
    }

    /**
     * projectId is a primitive int, so a JSON object without project_id leaves it at 0 and not
     * null.
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns optionCourseCount plus requireCourseCount and does not read the courseCount field.
     * With 3 optional and 5 required courses it returns 8 even when course_count in the JSON was
     * 10. The sum is int arithmetic, so totals above Integer.MAX_VALUE wrap.
     */
    public int getCourseCount() {
        return getOptionCourseCount() + getRequireCourseCount();
    }

    /**
     * Jackson fills courseCount from course_count, and loadFromCursor fills it from the column.
     * getCourseCount does not read this field, so a value set here does not change what
     * getCourseCount returns.
     */
    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public double getRequireHour() {
        return requireHour;
    }

    public void setRequireHour(double requireHour) {
        this.requireHour = requireHour;
    }

    public double getOptionHour() {
        return optionHour;
    }

    public void setOptionHour(double optionHour) {
        this.optionHour = optionHour;
    }

    public int getRequireCourseCount() {
        return requireCourseCount;
    }

    public void setRequireCourseCount(int requireCourseCount) {
        this.requireCourseCount = requireCourseCount;
    }

    public int getOptionCourseCount() {
        return optionCourseCount;
    }

    public void setOptionCourseCount(int optionCourseCount) {
        this.optionCourseCount = optionCourseCount;
    }

    public double getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(double courseHour) {
        this.courseHour = courseHour;
    }
}

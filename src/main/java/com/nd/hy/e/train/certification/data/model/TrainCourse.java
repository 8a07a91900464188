/*
 * Course entry within a training, mapped by Jackson from JSON and extending DBFlow's BaseModel so
 * the same object can go to the database. It is also Serializable. Every JSON key maps to one
 * field. isSelected has no @JsonProperty key of its own and holds selection state set through
 * setSelected. isRequire derives whether the course is required from courseType.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TrainCourse
        extends BaseModel
        implements Serializable {

    /**
     * The JSON id is stored as trainCourseId, kept apart from courseId, which comes from
     * course_id.
     */
    @JsonProperty("id")
    private String trainCourseId;
    @JsonProperty("train_id")
    private String trainId;

    //培训course_id
    @JsonProperty("course_id")
    private String courseId;

    @JsonProperty("course_type")
    private int courseType;

    //课程名
    @JsonProperty("title")
    private String title;

    @JsonProperty("front_cover_object_id")
    private String frontCoverObjectId;

    @JsonProperty("front_cover_url")
    private String frontCoverUrl;

    //课程简介
    @JsonProperty("summary")
    private String summary;

    //课程要求学时
    @JsonProperty("hour")
    private double hour;

    //完成学时
    @JsonProperty("finish_hour")
    private double finishHour;


    //课程选择的状态，主要用于选修课程，TRUE 为选中
    private boolean isSelected;

    public String getTrainCourseId() {
        return trainCourseId;
    }

    public void setTrainCourseId(String trainCourseId) {
        this.trainCourseId = trainCourseId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrontCoverObjectId() {
        return frontCoverObjectId;
    }

    public void setFrontCoverObjectId(String frontCoverObjectId) {
        this.frontCoverObjectId = frontCoverObjectId;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * hour and finishHour are stored independently; nothing here compares them or caps finishHour
     * at hour.
     */
    public double getHour() {
        return hour;
    }

    public void setHour(double hour) {
        this.hour = hour;
    }

    public double getFinishHour() {
        return finishHour;
    }

    public void setFinishHour(double finishHour) {
        this.finishHour = finishHour;
    }

    /**
     * 课程是否是必修的
     */
    public boolean isRequire(){
        // Only courseType 0 counts as required. Any other value, including an unknown code, gives
        // false; for example courseType 1 returns false.
        return this.courseType == 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only the in-memory flag on this object.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

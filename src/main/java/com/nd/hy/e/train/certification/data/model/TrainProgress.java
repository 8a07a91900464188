/*
 * Holds one training progress record: registration status, required, optional and course hour
 * totals with their demand and finished counterparts, the last studied course, a target and the
 * study dates. Jackson fills it from the snake_case JSON keys named in each @JsonProperty. The
 * DBFlow BaseModel parent lets the same object be stored through TrainProgress_Adapter, which
 * reads and writes every field via these getters and setters and uses trainId as the primary key.
 * The database columns are named after the Java fields, not the JSON keys, so renaming a field
 * changes the column while renaming a JSON key does not. Serializable lets an instance travel
 * wherever Java serialization is used.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * @Description 培训进度
 */
public class TrainProgress extends BaseModel implements Serializable {

    /**
     * Status codes 0, 1, 2 and -1. Nothing in this class checks registStatus against them, so any
     * int can be stored and callers must compare against these constants themselves.
     */
    public final static int WAITING=0;
    public final static int REFUSED=1;
    public final static int PASSED=2;
    public final static int NOT_SIGN_UP=-1;

    /**
     * Primary key of the table in TrainProgress_Adapter, so a second record with the same trainId
     * targets the same row rather than adding one.
     */
    @JsonProperty("train_id")
    private String trainId;
    /**
     * When the column is NULL or absent in a cursor, the adapter loads 0 here, which equals
     * WAITING rather than NOT_SIGN_UP.
     */
    @JsonProperty("regist_status")
    private int registStatus;
    /**
     * Hour values are doubles, stored as SQLite REAL columns and defaulting to 0 when the JSON key
     * or column is absent.
     */
    @JsonProperty("require_hour")
    private double requireHour;
    @JsonProperty("option_hour")
    private double optionHour;
    @JsonProperty("course_hour")
    private double courseHour;
    /**
     * The demand_* keys form a second set of the three hour totals, parallel to requireHour,
     * optionHour and courseHour.
     */
    @JsonProperty("demand_require_hour")
    private double demandRequireHour;
    @JsonProperty("demand_option_hour")
    private double demandOptionHour;
    @JsonProperty("demand_course_hour")
    private double demandCourseHour;
    /**
     * The finish_* keys form a third set; note that its course entry maps
     * finish_demand_course_hour, not a finish_course_hour key.
     */
    @JsonProperty("finish_require_hour")
    private double finishRequireHour;
    @JsonProperty("finish_option_hour")
    private double finishOptionHour;
    @JsonProperty("finish_demand_course_hour")
    private double finishDemandCourseHour;
    @JsonProperty("last_study_course_id")
    private String lastStudyCourseId;
    @JsonProperty("last_study_course_name")
    private String lastStudyCourseName;
    @JsonProperty("target_id")
    private String targetId;
    /**
     * Kept as a plain int with no mapping to named values in this class.
     */
    @JsonProperty("target_type")
    private int targetType;
    /**
     * Whole number stored as SQLite INTEGER; its unit is not set by this class.
     */
    @JsonProperty("study_time")
    private int studyTime;
    /**
     * Dates stay as raw strings from the JSON and are stored as TEXT, with no parsing or format
     * check here.
     */
    @JsonProperty("last_study_date")
    private String lastStudyDate;
    @JsonProperty("begin_study_date")
    private String beginStudyDate;
    /**
     * Separate from registStatus, and likewise loaded as 0 when missing from a cursor.
     */
    @JsonProperty("user_train_study_status")
    private int userTrainStudyStatus;

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public int getRegistStatus() {
        return registStatus;
    }

    public void setRegistStatus(int registStatus) {
        this.registStatus = registStatus;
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

    public double getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(double courseHour) {
        this.courseHour = courseHour;
    }

    public double getDemandRequireHour() {
        return demandRequireHour;
    }

    public void setDemandRequireHour(double demandRequireHour) {
        this.demandRequireHour = demandRequireHour;
    }

    public double getDemandOptionHour() {
        return demandOptionHour;
    }

    public void setDemandOptionHour(double demandOptionHour) {
        this.demandOptionHour = demandOptionHour;
    }

    public double getDemandCourseHour() {
        return demandCourseHour;
    }

    public void setDemandCourseHour(double demandCourseHour) {
        this.demandCourseHour = demandCourseHour;
    }

    public double getFinishRequireHour() {
        return finishRequireHour;
    }

    public void setFinishRequireHour(double finishRequireHour) {
        this.finishRequireHour = finishRequireHour;
    }

    public double getFinishOptionHour() {
        return finishOptionHour;
    }

    public void setFinishOptionHour(double finishOptionHour) {
        this.finishOptionHour = finishOptionHour;
    }

    public double getFinishDemandCourseHour() {
        return finishDemandCourseHour;
    }

    public void setFinishDemandCourseHour(double finishDemandCourseHour) {
        this.finishDemandCourseHour = finishDemandCourseHour;
    }

    public String getLastStudyCourseId() {
        return lastStudyCourseId;
    }

    public void setLastStudyCourseId(String lastStudyCourseId) {
        this.lastStudyCourseId = lastStudyCourseId;
    }

    public String getLastStudyCourseName() {
        return lastStudyCourseName;
    }

    public void setLastStudyCourseName(String lastStudyCourseName) {
        this.lastStudyCourseName = lastStudyCourseName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public String getLastStudyDate() {
        return lastStudyDate;
    }

    public void setLastStudyDate(String lastStudyDate) {
        this.lastStudyDate = lastStudyDate;
    }

    public String getBeginStudyDate() {
        return beginStudyDate;
    }

    public void setBeginStudyDate(String beginStudyDate) {
        this.beginStudyDate = beginStudyDate;
    }

    public int getUserTrainStudyStatus() {
        return userTrainStudyStatus;
    }

    public void setUserTrainStudyStatus(int userTrainStudyStatus) {
        this.userTrainStudyStatus = userTrainStudyStatus;
    }
}

/*
 * Holds one training's exam summary: identifiers, title, time window, duration, status codes,
 * scores and attempt counters. Jackson fills it from JSON through the snake_case names in the
 * @JsonProperty annotations. DBFlow stores it through BaseModel with TrainIntroExam_Adapter, which
 * reads and writes every field only through these getters and setters. The accessors hold no
 * logic, so a value set here is exactly what gets bound to the database row.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TrainIntroExam extends BaseModel implements Serializable {

    /**
     * Stored in the column named train_id. The column named trainId holds the converted access
     * rule instead.
     */
    @JsonProperty(value ="train_id")
    private String trainId;


    /**
     * Backs column examId, the table's only primary key; exists() and the primary condition clause
     * match rows by this value alone.
     */
    @JsonProperty(value ="exam_id")
    private String examId; // 考试Id

    /**
     * Persisted as the text produced by ExamAccessRuleConverter, in the column named trainId; a
     * null rule is written as SQL NULL and read back as null.
     */
    @JsonProperty(value ="exam_access_rule")
    private ExamAccessRule examAccessRule;

    @JsonProperty(value ="title")
    private String title; // 考试名称


    /**
     * Kept as raw text exactly as received; nothing here parses or compares the begin and end
     * times.
     */
    @JsonProperty(value ="begin_time")
    private String beginTime; // 考试开始时间

    @JsonProperty(value ="end_time")
    private String endTime; // 考试结束时间

    /**
     * This and the other numeric fields load as 0 when their column is NULL or absent from the
     * cursor, so after a reload a stored 0 cannot be told apart from a missing value.
     */
    @JsonProperty(value ="duration")
    private int duration;

    @JsonProperty(value ="exam_status")
    private int examStatus;


    /**
     * Stored in a REAL column and bound as a double, then read back with getFloat on load.
     */
    @JsonProperty(value ="total_score")
    private float totalScore; // 考试总分值

    @JsonProperty(value ="passing_score")
    private float passingScore; // 考试及格分

    @JsonProperty(value ="exam_chance")
    private int examChance;

    @JsonProperty(value ="exam_times")
    private int examTimes;

    /**
     * An int, unlike the float total and passing scores, so it goes into an INTEGER column.
     */
    @JsonProperty(value ="best_score")
    private int bestScore; // 当前最好分

    @JsonProperty(value ="best_pass_status")
    private String bestPassStatus;

    @JsonProperty(value ="last_user_exam_status")
    private int lastUserExamStatus;

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public ExamAccessRule getExamAccessRule() {
        return examAccessRule;
    }

    public void setExamAccessRule(ExamAccessRule examAccessRule) {
        this.examAccessRule = examAccessRule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(float passingScore) {
        this.passingScore = passingScore;
    }

    public int getExamChance() {
        return examChance;
    }

    public void setExamChance(int examChance) {
        this.examChance = examChance;
    }

    public int getExamTimes() {
        return examTimes;
    }

    public void setExamTimes(int examTimes) {
        this.examTimes = examTimes;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    public String getBestPassStatus() {
        return bestPassStatus;
    }

    public void setBestPassStatus(String bestPassStatus) {
        this.bestPassStatus = bestPassStatus;
    }

    public int getLastUserExamStatus() {
        return lastUserExamStatus;
    }

    public void setLastUserExamStatus(int lastUserExamStatus) {
        this.lastUserExamStatus = lastUserExamStatus;
    }
}

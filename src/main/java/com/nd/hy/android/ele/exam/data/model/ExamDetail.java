/*
 * Holds one exam's details as mapped from JSON: identity, schedule, scoring rules, permission
 * flags, enrollment data and two snapshots of the user's exam data. Times stay as the raw strings
 * from the server and are not parsed here. setSubType returns this so it can be chained, while
 * every other setter returns void. toString prints most fields but leaves out uploadAllowed,
 * enrollType, userEnrollInfo and subType.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 考试详情
 */
public class ExamDetail implements Serializable{
   @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("session_id")
    private String sessionId;

    /**
     * This snapshot and the one under "max_user_data" are separate UserExamData objects; either is
     * null when its key is absent.
     */
    @JsonProperty("user_data")
    private UserExamData mUserExamData;

    @JsonProperty("max_user_data")
    private UserExamData mMaxUserExamData;

    @JsonProperty("status")
   private int status;

    @JsonProperty("name")
    private String name;

    @JsonProperty("question_count")
    private int questionCount;

    /**
     * The total is a float while the passing score is an int, so comparing them widens the int to
     * float.
     */
    @JsonProperty("total_score")
    private float totalScore;

    @JsonProperty("passing_score")
    private int passingScore;

    /**
     * For example, 5400 means a 90-minute exam.
     */
    @JsonProperty("duration")
    private int duration;  // 以秒为单位

    /**
     * Stored as the server's string; nothing here parses or checks it.
     */
    @JsonProperty("begin_time")
    private String beginTime;

    @JsonProperty("end_time")
    private String endTime;

    @JsonProperty("description")
    private String description;

    @JsonProperty("exam_chance")
    private int examChance;

    @JsonProperty("analysis_allowed")
    private boolean analysisAllowed;

    /**
     * The key is named explicitly, so the "is" prefix on the field does not affect JSON mapping;
     * the accessors are isHistoryAble and setHistoryAble.
     */
    @JsonProperty("history_able")
    private boolean isHistoryAble;

    @JsonProperty("upload_allowed")
    private boolean uploadAllowed;

    @JsonProperty("enroll_type")
    private int enrollType;

    /**
     * A nested EnrollInfo, which is null when "user_enroll" is absent.
     */
    @JsonProperty("user_enroll")
    private EnrollInfo userEnrollInfo;

    /**
     * 考试类型，0是默认考试；1是微课作业
     */
    @JsonProperty("sub_type")
    private int subType;

    /**
     * Returns this so calls can be chained; the values 0 and 1 match ExamType.STANDARD and
     * ExamType.CUSTOM.
     */
    public ExamDetail setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public int getSubType() {
        return subType;
    }

    public void setEnrollType(int enrollType) {
        this.enrollType = enrollType;
    }

    public void setUserEnrollInfo(EnrollInfo userEnrollInfo) {
        this.userEnrollInfo = userEnrollInfo;
    }

    public int getEnrollType() {
        return enrollType;
    }

    public EnrollInfo getUserEnrollInfo() {
        return userEnrollInfo;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public UserExamData getUserExamData() {
        return mUserExamData;
    }

    public void setUserExamData(UserExamData userExamData) {
        mUserExamData = userExamData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(int passingScore) {
        this.passingScore = passingScore;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public void setAnalysisAllowed(boolean analysisAllowed) {
        this.analysisAllowed = analysisAllowed;
    }

    public int getExamChance() {
        return examChance;
    }

    public void setExamChance(int examChance) {
        this.examChance = examChance;
    }

    public UserExamData getMaxUserExamData() {
        return mMaxUserExamData;
    }

    public void setMaxUserExamData(UserExamData maxUserExamData) {
        mMaxUserExamData = maxUserExamData;
    }

    public boolean isHistoryAble() {
        return isHistoryAble;
    }

    public void setHistoryAble(boolean historyAble) {
        isHistoryAble = historyAble;
    }

    public boolean isUploadAllowed() {
        return uploadAllowed;
    }

    public void setUploadAllowed(boolean uploadAllowed) {
        this.uploadAllowed = uploadAllowed;
    }

    /**
     * examChance, analysisAllowed and isHistoryAble are wrapped in quotes like strings, so the
     * output reads, for example, examChance='3'.
     */
    @Override
    public String toString() {
        return "ExamDetail{" +
                "examId='" + examId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", mUserExamData=" + mUserExamData +
                ", mMaxUserExamData=" + mMaxUserExamData +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", questionCount=" + questionCount +
                ", totalScore=" + totalScore +
                ", passingScore=" + passingScore +
                ", duration=" + duration +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", description='" + description + '\'' +
                ", examChance='" + examChance + '\'' +
                ", analysisAllowed='" + analysisAllowed + '\'' +
                ", isHistoryAble='" + isHistoryAble + '\'' +
                '}';
    }
}

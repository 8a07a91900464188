/*
 * Holds one user's result for an exam as bound from JSON: the paper, the start, submit, finish and
 * mark times as raw strings, the total, objective and subjective scores, the answered count, the
 * exam chance and a paper question type. Three fields, subType, resultUrl and resultText, have
 * only chained setters that return this, so code can build an instance with new
 * UserExamData().setSubType(..).setResultUrl(..).setResultText(..). The other fields use plain
 * void setters. toString() leaves those three fields out.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserExamData implements Serializable {

    /**
     * An explicit no-arg constructor that serves both Jackson and the chained-setter style of
     * building an instance.
     */
    public UserExamData(){

    }

    /**
     * Returns this instead of void so that calls can chain. The call order does not matter,
     * because each setter touches a single field.
     */
    public UserExamData setSubType(int subType){
        this.subType = subType;
        return this;
    }

    public UserExamData setResultUrl(String resultUrl){
        this.resultUrl = resultUrl;
        return this;
    }

    public UserExamData setResultText(String resultText){
        this.resultText = resultText;
        return this;
    }

    /**
     * A missing sub_type reads as 0, and result_url and result_text stay null.
     */
    @JsonProperty("sub_type")
    private int subType;
    @JsonProperty("result_url")
    private String resultUrl;
    @JsonProperty("result_text")
    private String resultText;

    @JsonProperty("paper")
    private Paper mPaper;
    /**
     * The times stay as the strings the server sent. Nothing here parses or checks their format,
     * so a null or oddly formatted value reaches the caller unchanged.
     */
    @JsonProperty("submit_time")
    private String mSubmitTime;
    @JsonProperty("finish_time")
    private String mFinishTime;
    @JsonProperty("start_time")
    private String mStartTime;
    @JsonProperty("mark_time")
    private String mMarkTime;
    /**
     * The three float scores are kept side by side, and nothing here checks that the objective and
     * subjective scores add up to score.
     */
    @JsonProperty("score")
    private float mScore;
    @JsonProperty("objective_score")
    private float mObjectScore;
    @JsonProperty("subjective_score")
    private float mSubjectScore;
    /**
     * The count and chance fields are ints, so they read 0 when their keys are absent.
     */
    @JsonProperty("answered_count")
    private int   mAnsweredCount;
    @JsonProperty("exam_chance")
    private int mExamChance;
    @JsonProperty("paper_question_type")
    private int paperQuestionType;

    public int getSubType() {
        return subType;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String getResultText() {
        return resultText;
    }

    public int getAnsweredCount() {
        return mAnsweredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.mAnsweredCount = answeredCount;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        this.mScore = score;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getFinishTime() {
        return mFinishTime;
    }

    public void setFinishTime(String finishTime) {
        this.mFinishTime = finishTime;
    }

    public String getSubmitTime() {
        return mSubmitTime;
    }

    public void setSubmitTime(String time) {
        this.mSubmitTime = time;
    }

    public String getMarkTime() {
        return mMarkTime;
    }

    public void setMarkTime(String markTime) {
        this.mMarkTime = markTime;
    }

    /**
     * Returns the held Paper, which is null if paper was missing.
     */
    public Paper getPaper() {
        return mPaper;
    }

    public void setPaper(Paper mPaper) {
        this.mPaper = mPaper;
    }

    public float getObjectScore() {
        return mObjectScore;
    }

    public void setObjectScore(float objectScore) {
        this.mObjectScore = objectScore;
    }

    public float getSubjectScore() {
        return mSubjectScore;
    }

    public void setSubjectScore(float subjectScore) {
        this.mSubjectScore = subjectScore;
    }

    public int getExamChance() {
        return mExamChance;
    }

    public void setExamChance(int examChance) {
        this.mExamChance = examChance;
    }

    public int getPaperQuestionType() {
        return paperQuestionType;
    }

    public void setPaperQuestionType(int paperQuestionType) {
        this.paperQuestionType = paperQuestionType;
    }

    @Override
    public String toString() {
        // The Paper prints through its own toString, and a null Paper shows as null.
        return "UserExamData{" +
                "paper=" + mPaper +
                ", submitTime='" + mSubmitTime + '\'' +
                ", finishTime='" + mFinishTime + '\'' +
                ", startTime='" + mStartTime + '\'' +
                ", markTime='" + mMarkTime + '\'' +
                ", score=" + mScore +
                ", objectScore=" + mObjectScore +
                ", subjectScore=" + mSubjectScore +
                ", answeredCount=" + mAnsweredCount +
                ", examChance=" + mExamChance +
                ", paperQuestionType=" + paperQuestionType +
                '}';
    }
}

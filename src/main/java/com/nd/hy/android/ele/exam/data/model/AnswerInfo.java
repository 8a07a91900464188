/*
 * Records one question's answer both as a DBFlow model, since it extends BaseModel, and as a
 * Jackson payload. Only questionId, questionVersion, costSecond, subAnswers and answer reach JSON,
 * under the short keys id, qv, cs, ss and answer. primaryId, examId, sessionId, userId,
 * attachmentList and submitted are marked JsonIgnore and left out of JSON. A modelAdapter property
 * is ignored at class level, so it neither appears in output nor trips up reading.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class Purpose：单题答题信息对象
 */
@JsonIgnoreProperties(value = {"modelAdapter"})
public class AnswerInfo extends BaseModel implements Serializable {

    // Left out of JSON like the other ignored fields, and 0 until setPrimaryId is called.
    @JsonIgnore
    private long primaryId;
    //试卷id
    @JsonIgnore
    private String examId;
    //场次id
    @JsonIgnore
    private String sessionId;
    //题目id
    @JsonProperty("id")
    private String questionId;
    //题目版本
    @JsonProperty("qv")
    private int questionVersion;
    //答题耗时，秒
    @JsonProperty("cs")
    private int costSecond;
    //小题答案
    @JsonProperty("ss")
    private List<String> subAnswers;
    //用户答案
    @JsonProperty("answer")
    private String answer;
    //用户id
    @JsonIgnore
    private String userId;
    //附件答案
    @JsonIgnore
    private List<UserAnswerAttachment> attachmentList;
    //是否已提交
    @JsonIgnore
    private boolean submitted;

    // Creates the list on the first add, so subAnswers stays null until something is added. For
    // example, two calls on a fresh object leave a list of size 2.
    @JsonIgnore
    public void addSubAnswerInfo(String subAnswer) {
        if (this.subAnswers == null) {
            this.subAnswers = new ArrayList<>();
        }
        this.subAnswers.add(subAnswer);
    }

    // Returns 0 for a null list, so callers can count without a null check. JsonIgnore stops
    // Jackson from emitting this getter as a subAnswerInfoCount key.
    @JsonIgnore
    public int getSubAnswerInfoCount() {
        return (this.subAnswers == null ? 0 : this.subAnswers.size());
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(int questionVersion) {
        this.questionVersion = questionVersion;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public List<String> getSubAnswers() {
        return subAnswers;
    }

    // Stores the given list itself, so a later addSubAnswerInfo appends to the list passed in
    // here.
    public void setSubAnswers(List<String> SubAnswers) {
        this.subAnswers = SubAnswers;
    }

    public String getAnswer() {
        return answer;
    }

    // Stores the value in answer, the field written to JSON under the key answer.
    public void setAnswer(String attachmentAnswer) {
        this.answer = attachmentAnswer;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<UserAnswerAttachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<UserAnswerAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    // false on a new object until setSubmitted changes it.
    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
    }

    // Includes all eleven fields, the JSON-ignored ones too, so logged output shows local state as
    // well as the payload.
    @Override
    public String toString() {
        return "AnswerInfo{" +
                "questionId='" + questionId + '\'' +
                ", questionVersion=" + questionVersion +
                ", costSecond=" + costSecond +
                ", subAnswers=" + subAnswers +
                ", answer='" + answer + '\'' +
                ", primaryId=" + primaryId +
                ", examId='" + examId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                ", attachmentList=" + attachmentList +
                ", submitted=" + submitted +
                '}';
    }
}

/*
 * Holds one question's answer and its marking result as exchanged in JSON, with each field bound
 * to a snake_case key through @JsonProperty. Per-sub-question results are nested as SubInfo
 * entries under "subs". Two fields, the attachment list and the submitted flag, are marked
 * @JsonIgnore, so they exist only on the client side and must be filled through their setters.
 * Apart from getSubInfoListSize, which counts sub-results, every method is a plain getter or
 * setter.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 答案信息数据模型
 */
public class AnswerResultInfo implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("app_id")
    private int appId;

    /**
     * Read into an int, unlike the string ids for session, paper and question.
     */
    @JsonProperty("user_id")
    private int userId;

    @JsonProperty("paper_id")
    private String paperId;

    @JsonProperty("paper_version")
    private int paperVersion;

    @JsonProperty("question_id")
    private String questionId;

    @JsonProperty("question_version")
    private int questionVersion;

    /**
     * Integer status code; its values are not defined in this class.
     */
    @JsonProperty("question_answer_status")
    private int questionAnswerStatus;

    @JsonProperty("score")
    private float score;

    @JsonProperty("cost_seconds")
    private int costSeconds;

    @JsonProperty("marking_remark")
    private String markingRemark;

    @JsonProperty("marking_user_id")
    private int markingUserId;

    /**
     * Stays null when the JSON has no "subs" key, which is why getSubInfoListSize checks for null.
     */
    @JsonProperty("subs")
    private List<SubInfo> subInfoList;

    @JsonProperty("answer")
    private String answer;

    /**
     * Gives 0 instead of failing when the list is null, so callers can count without a null check:
     * no "subs" key gives 0, three entries give 3.
     */
    public int getSubInfoListSize() {
        return subInfoList == null ? 0 : subInfoList.size();
    }

    /**
     * 所有子项的答案
     */
    public static class SubInfo implements Serializable {
        /**
         * Each SubInfo carries the same status, answer and score triple as the parent, for one
         * sub-item, in the order the JSON lists them.
         */
        @JsonProperty("question_answer_status")
        private int questionAnswerStatus;

        @JsonProperty("answer")
        private String answer;

        @JsonProperty("score")
        private float score;

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getQuestionAnswerStatus() {
            return questionAnswerStatus;
        }

        public void setQuestionAnswerStatus(int questionAnswerStatus) {
            this.questionAnswerStatus = questionAnswerStatus;
        }
    }

    /**
     * Never written to or read from JSON, so after deserialization it is null until
     * setAttachmentList is called.
     */
    @JsonIgnore
    private List<UserAnswerAttachment> attachmentList;

    /**
     * 题目对应的答案是否提交成功
     */
    @JsonIgnore
    private boolean submitted;


    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getPaperVersion() {
        return paperVersion;
    }

    public void setPaperVersion(int paperVersion) {
        this.paperVersion = paperVersion;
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

    public int getQuestionAnswerStatus() {
        return questionAnswerStatus;
    }

    public void setQuestionAnswerStatus(int questionAnswerStatus) {
        this.questionAnswerStatus = questionAnswerStatus;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(int costSeconds) {
        this.costSeconds = costSeconds;
    }

    public String getMarkingRemark() {
        return markingRemark;
    }

    public void setMarkingRemark(String markingRemark) {
        this.markingRemark = markingRemark;
    }

    public int getMarkingUserId() {
        return markingUserId;
    }

    public void setMarkingUserId(int markingUserId) {
        this.markingUserId = markingUserId;
    }


    /**
     * Returns the field itself, which may be null; use getSubInfoListSize when only the count is
     * needed.
     */
    public List<SubInfo> getSubInfoList() {
        return subInfoList;
    }

    public void setSubInfoList(List<SubInfo> subInfoList) {
        this.subInfoList = subInfoList;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Null until set, because Jackson skips this field.
     */
    public List<UserAnswerAttachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<UserAnswerAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }


    /**
     * Because the flag is ignored by Jackson, a freshly deserialized object always reports false
     * here until setSubmitted(true) is called.
     */
    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}

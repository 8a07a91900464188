/*
 * Carries one question's marking result for submission as JSON: the session, the question id and
 * version, a status code, a score, a remark, the marker's id, and optional per-sub-item score and
 * status pairs under "subs". addSubItem appends pairs in call order and creates the list on first
 * use, so the order of calls sets the order in "subs". SubItem has a no-arg constructor so Jackson
 * can build it when reading.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅卷，提交打分结果数据模型
 */
public class CorrectQuestion implements Serializable {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("question_id")
    private String questionId;

    @JsonProperty("question_version")
    private int questionVersion;

    @JsonProperty("question_answer_status")
    private int questionAnswerStatus;

    @JsonProperty("score")
    private float score;

    @JsonProperty("marking_remark")
    private String markingRemark;

    /**
     * Typed as a String here, while AnswerResultInfo reads its marking_user_id as an int.
     */
    @JsonProperty("marking_user_id")
    private String markingUserId;

    /**
     * Null until addSubItem or setSubs is called.
     */
    @JsonProperty("subs")
    private List<SubItem> subs;

    /**
     * 主观题的子题
     */
    public static class SubItem implements Serializable {
        @JsonProperty("score")
        private float score;

        @JsonProperty("question_answer_status")
        private int questionAnswerStatus;

        public SubItem() {

        }

        /**
         * Takes the score first and then the status, in the same order as addSubItem.
         */
        public SubItem(float score, int questionAnswerStatus) {
            this.score = score;
            this.questionAnswerStatus = questionAnswerStatus;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getQuestionAnswerStatus() {
            return questionAnswerStatus;
        }

        public void setQuestionAnswerStatus(int questionAnswerStatus) {
            this.questionAnswerStatus = questionAnswerStatus;
        }
    }

    /**
     * Does not check for duplicates: calling addSubItem(2.5f, 1) twice gives two equal entries.
     * After setSubs, the list passed in is the one appended to, so that list must accept add.
     */
    public void addSubItem(float score, int questionAnswerStatus) {
        if (subs == null) {
            subs = new ArrayList<>();
        }
        subs.add(new SubItem(score, questionAnswerStatus));
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Returns the live list, or null if nothing has been added or set.
     */
    public List<SubItem> getSubs() {
        return subs;
    }

    public void setSubs(List<SubItem> subs) {
        this.subs = subs;
    }

    public int getQuestionAnswerStatus() {
        return questionAnswerStatus;
    }

    public void setQuestionAnswerStatus(int questionAnswerStatus) {
        this.questionAnswerStatus = questionAnswerStatus;
    }

    public int getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(int questionVersion) {
        this.questionVersion = questionVersion;
    }

    public String getMarkingUserId() {
        return markingUserId;
    }

    public void setMarkingUserId(String markingUserId) {
        this.markingUserId = markingUserId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMarkingRemark() {
        return markingRemark;
    }

    public void setMarkingRemark(String markingRemark) {
        this.markingRemark = markingRemark;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}

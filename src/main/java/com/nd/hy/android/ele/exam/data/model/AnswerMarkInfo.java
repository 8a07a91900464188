/*
 * A plain model for one mark flag per question within an exam session, tied to a user and exam by
 * string ids and to a question by id, version and index. AnswerMarkInfo_Adapter reads and writes
 * its fields to the `AnswerMarkInfo` table. Extending BaseModel gives instances DBFlow's own save,
 * update and delete calls.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class AnswerMarkInfo extends BaseModel implements Serializable {
    /**
     * Stays 0 until an insert, when the adapter writes back the id SQLite assigned. exists treats
     * 0 as not stored.
     */
    private long primaryId;
    private String questionId;
    private int questionVersion;

    /**
     * Stored in its own INTEGER column, next to questionId and questionVersion.
     */
    private int questionIndex;

    private String examId;
    private String userId;

    private String sessionId;

    /**
     * Stored as INTEGER 1 or 0, and read back as true only for 1.
     */
    private boolean mark;

    public long getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(long primaryId) {
        this.primaryId = primaryId;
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

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}

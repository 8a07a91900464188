/*
 * Jackson model of a user's exam session: ids, status and a nested "user_data" object. Unknown
 * fields are ignored, and absent ones stay null or 0.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user's session of an exam: its ids, its status and the user's data of it (paper, times, scores).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExam implements Serializable {

    @JsonProperty("exam_id")
    private String mExamId;

    @JsonProperty("session_id")
    private String mSessionId;

    /**
     * A primitive int, so a missing "status" reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("user_data")
    private UserExamData mUserExamData;

    public String getExamId() {
        return mExamId;
    }

    public void setExamId(String examId) {
        mExamId = examId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public UserExamData getUserExamData() {
        return mUserExamData;
    }

    public void setUserExamData(UserExamData userExamData) {
        mUserExamData = userExamData;
    }
}

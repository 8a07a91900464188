/*
 * Jackson model mapping "exam_id", "session" and "path" to plain strings. Unknown fields are
 * ignored and absent ones stay null.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where a session's answer attachments are uploaded: the content service's session and path.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadInfo implements Serializable {

    @JsonProperty("exam_id")
    private String mExamId;

    @JsonProperty("session")
    private String mSession;

    @JsonProperty("path")
    private String mPath;

    public String getExamId() {
        return mExamId;
    }

    public void setExamId(String examId) {
        mExamId = examId;
    }

    public String getSession() {
        return mSession;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}

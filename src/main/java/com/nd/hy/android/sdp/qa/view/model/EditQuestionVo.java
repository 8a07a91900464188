package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Request body for editing a question: its id (also the path's) and the new content.
 */
public class EditQuestionVo implements Serializable {

    @JsonProperty("id")
    private String questionId;
    @JsonProperty("content")
    private String content;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }
}

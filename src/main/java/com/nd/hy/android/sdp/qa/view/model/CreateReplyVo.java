/*
 * Serializable request body for a reply, with Jackson mapping its fields to the JSON keys
 * question_id and content.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Request body for answering a question: the question's id and the answer.
 */
public class CreateReplyVo implements Serializable {

    /**
     * Serialized under the snake_case key, not the field's own name.
     */
    @JsonProperty("question_id")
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

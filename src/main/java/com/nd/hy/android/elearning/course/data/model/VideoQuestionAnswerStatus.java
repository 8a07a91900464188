/*
 * Carries the result of one answer to a video question: the question's id and an integer status,
 * read from the JSON keys question_id and status, with any other keys skipped.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The result of an answer to a question of a video's word.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoQuestionAnswerStatus implements Serializable {

    @JsonProperty("question_id")
    private String questionId;
    /**
     * A plain int, so a reply without a status key leaves it at 0.
     */
    @JsonProperty("status")
    private int status;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

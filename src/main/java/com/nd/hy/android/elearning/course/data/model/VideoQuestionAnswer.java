/*
 * Holds a learner's answer to one video question for JSON mapping: the question id, the seconds
 * spent and one answer text per sub-item. The sub-answer list is copied both when set and when
 * read, so neither the caller's list nor a returned list is the stored one.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频习题答案
 */
public class VideoQuestionAnswer {
    /**
     * question_id : string
     * cost_seconds : 0
     * sub_answers : [{"answer":"string"}]
     */

    @JsonProperty("question_id")
    private String questionId;

    @JsonProperty("cost_seconds")
    private int costSeconds;

    @JsonProperty("sub_answers")
    private List<SubAnswersEntity> subAnswers;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(int costSeconds) {
        this.costSeconds = costSeconds;
    }

    public List<SubAnswersEntity> getSubAnswers() {
        return subAnswers == null ? null : new ArrayList<SubAnswersEntity>(subAnswers);
    }

    public void setSubAnswers(List<SubAnswersEntity> subAnswers) {
        // A null list is ignored, so the previous sub-answers stay; the copied list still holds
        // the same entity objects as the caller's list.
        if (subAnswers == null) return;
        this.subAnswers = new ArrayList<>(subAnswers);
    }

    /**
     * answer : string
     */
    public static class SubAnswersEntity {
        private String answer;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}

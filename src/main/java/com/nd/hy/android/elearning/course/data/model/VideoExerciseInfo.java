/*
 * Holds the exercise relations for a video as read by Jackson from JSON, one RelationsEntity per
 * entry. Each entry ties a position to a list of question ids, along with whether the questions
 * are subjective and their answer status. The list setters ignore null, so a missing or null value
 * keeps what was already stored.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下栏习题信息
 */
public class VideoExerciseInfo {
    /**
     * relations : [{"position":0,"is_subjective":true,"question_ids":["string"],"question_answer_status":0}]
     */
    private List<RelationsEntity> relations;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller reach this object.
     */
    public List<RelationsEntity> getRelations() {
        return relations == null ? null : 
               relations;
    }

    public void setRelations(List<RelationsEntity> relations) {
        if(relations == null) return;
        this.relations = relations;
    }

    public static class RelationsEntity {
        /**
         * position : 0
         * is_subjective : true
         * question_ids : ["string"]
         * question_answer_status : 0
         */
        private int position;
        /**
         * Bound to the JSON key is_subjective; the other annotated fields map their snake_case
         * keys the same way, while position binds by its own name.
         */
        @JsonProperty("is_subjective")
        private boolean isSubjective;
        @JsonProperty("question_ids")
        private List<String> questionIds;
        @JsonProperty("question_answer_status")
        private int questionAnswerStatus;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isIsSubjective() {
            return isSubjective;
        }

        public void setIsSubjective(boolean isSubjective) {
            this.isSubjective = isSubjective;
        }

        /**
         * Gives a new list on each call, while the setter below keeps the caller's list exactly as
         * passed.
         */
        public List<String> getQuestionIds() {
            return questionIds == null ? null : 
                   new ArrayList<String>(questionIds);
        }

        public void setQuestionIds(List<String> questionIds) {
            if(questionIds == null) return;
            this.questionIds = questionIds;
        }

        public int getQuestionAnswerStatus() {
            return questionAnswerStatus;
        }

        public void setQuestionAnswerStatus(int questionAnswerStatus) {
            this.questionAnswerStatus = questionAnswerStatus;
        }
    }
}

/*
 * Carries one video exercise question as mapped from JSON by Jackson: its id, body and explanation
 * text, type, time and order values, answer status, and an optional list of sub-items. Each
 * annotated field binds a snake_case key to a camelCase field, while remark and the sub-item
 * fields bind by their own names. List getters hand out new lists and list setters ignore null, so
 * a null from JSON never clears a list that was set earlier.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播视频习题
 */
public class VideoQuestion {
    /**
     * { "question_id": "string", "completion_seconds": 0, "complex_body": "string",
     * "complex_explanation": "string", "is_subjective": true, "question_type": "string",
     * "remark": "string", "resource_catalog_id": "string", "sort_number": 0, "question_answer_status": 0,
     */
    @JsonProperty("question_id")
    private String questionId;
    /**
     * Primitive fields like this one stay 0 when the key is missing from the JSON, so 0 cannot
     * tell an absent value from a real zero.
     */
    @JsonProperty("completion_seconds")
    private int completionSeconds;
    @JsonProperty("complex_body")
    private String complexBody;
    @JsonProperty("complex_explanation")
    private String complexExplanation;
    @JsonProperty("is_subjective")
    private boolean isSubjective;
    @JsonProperty("question_type")
    private String questionType;
    private String remark;
    @JsonProperty("resource_catalog_id")
    private String resourceCatalogId;
    @JsonProperty("sort_number")
    private int sortNumber;
    @JsonProperty("question_answer_status")
    private int questionAnswerStatus;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getCompletionSeconds() {
        return completionSeconds;
    }

    public void setCompletionSeconds(int completionSeconds) {
        this.completionSeconds = completionSeconds;
    }

    public String getComplexBody() {
        return complexBody;
    }

    public void setComplexBody(String complexBody) {
        this.complexBody = complexBody;
    }

    public String getComplexExplanation() {
        return complexExplanation;
    }

    public void setComplexExplanation(String complexExplanation) {
        this.complexExplanation = complexExplanation;
    }

    public boolean isIsSubjective() {
        return isSubjective;
    }

    public void setIsSubjective(boolean isSubjective) {
        this.isSubjective = isSubjective;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResourceCatalogId() {
        return resourceCatalogId;
    }

    public void setResourceCatalogId(String resourceCatalogId) {
        this.resourceCatalogId = resourceCatalogId;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public int getQuestionAnswerStatus() {
        return questionAnswerStatus;
    }

    public void setQuestionAnswerStatus(int questionAnswerStatus) {
        this.questionAnswerStatus = questionAnswerStatus;
    }

    /**
     * Declared after the accessors but bound the same way; it stays null until a non-null list is
     * set.
     */
    @JsonProperty("question_sub_items")
    private List<QuestionSubItemsEntity> questionSubItems;

    /**
     * answer : string body : string explanation : string options : ["string"] question_type : string
     */
    public static class QuestionSubItemsEntity {
        /**
         * One part of a compound question, holding body, explanation, answer and type as text plus
         * its option strings; only question_type needs a renamed key.
         */
        private String body;
        private String explanation;
        private String answer;
        @JsonProperty("question_type")
        private String questionType;
        private List<String> options;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public List<String> getOptions() {
            // Copies into a new list, so callers cannot alter the stored options through the
            // result.
            return options == null ? null : new ArrayList<String>(options);

        }

        public void setOptions(List<String> options) {
            // A null list is skipped, keeping the previous options; a non-null list is stored as
            // the caller's own object, so later changes to it show through here.
            if (options == null) return;
            this.options = options;
        }
    }

    public List<QuestionSubItemsEntity> getQuestionSubItems() {
        // Shallow copy: the list is new but holds the same entity objects, so editing an entity
        // changes this question.
        return questionSubItems == null ? null : new ArrayList<VideoQuestion.QuestionSubItemsEntity>(questionSubItems);

    }

    public void setQuestionSubItems(List<QuestionSubItemsEntity> questionSubItems) {
        // Same rule as setOptions: null is ignored and the given list is kept without copying.
        if (questionSubItems == null) return;
        this.questionSubItems = questionSubItems;
    }
}

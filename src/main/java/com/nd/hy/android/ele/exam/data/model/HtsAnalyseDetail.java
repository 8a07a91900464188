/*
 * Holds one question's answer-analysis record as it arrives in JSON. Jackson binds each snake_case
 * key named in @JsonProperty onto the matching private field, and the page reads the values back
 * through plain getters and setters. The outer object carries the question as a whole: body,
 * explanation, total and user score, time spent, the teacher's remark and the marker's id. The
 * sub_items key fills a list of SubAnalyseInfo, one per sub-item, each with its own list of
 * StandardScoreInfo. Every accessor only reads or writes its field, so any checking is left to
 * callers.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 解析页面数据
 */
public class HtsAnalyseDetail implements Serializable{

    /**
     * The id is kept as a String, while marking_user_id binds to an int. The JSON key is id, not
     * question_id.
     */
    @JsonProperty("id")
    private String questionId;
    @JsonProperty("version")
    private int    version;
    /**
     * A plain int code with no constants or checks here, so a missing key leaves it at 0.
     */
    @JsonProperty("question_type")
    private int questionType;
    @JsonProperty("complex_body")
    private String complexBody;
    @JsonProperty("complex_explanation")
    private String complexExplanation;
    /**
     * This is a boxed Boolean rather than boolean, so a payload without subjective leaves it null
     * instead of false. Unboxing getSubjective() without a null check can then throw
     * NullPointerException.
     */
    @JsonProperty("subjective")
    private Boolean    subjective;

    /**
     * The status code is stored as received. Like the other primitive fields, it reads 0 when the
     * key is absent, and a caller cannot tell that apart from a real 0.
     */
    @JsonProperty("question_answer_status")
    private int questionAnswerStatus;

    /**
     * Both scores are floats, so fractional points fit. Nothing here enforces any relation between
     * total_score, user_score and the sub-item scores.
     */
    @JsonProperty("total_score")
    private float totalScore;//总分
    /**
     * The time spent is held as whole seconds in an int.
     */
    @JsonProperty("cost_seconds")
    private int costSeconds;//用时
    @JsonProperty("user_score")
    private float userScore;

    @JsonProperty("marking_remark")
    private String markingRemark;//教师评语
    /**
     * The user's answer arrives as one String, and any structure inside it is left to callers to
     * read.
     */
    @JsonProperty("user_answer")
    private String userAnswer;
    /**
     * Because this is an int, an absent marker id reads as 0.
     */
    @JsonProperty("marking_user_id")
    private int    markingUserId;

    /**
     * The list stays null, not empty, when sub_items is missing or null. Callers iterating
     * getSubAnalyseInfoList() must check for null first.
     */
    @JsonProperty("sub_items")
    private List<SubAnalyseInfo> subAnalyseInfoList;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * This may return null, as explained at the field.
     */
    public Boolean getSubjective() {
        return subjective;
    }

    public void setSubjective(Boolean subjective) {
        this.subjective = subjective;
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

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getQuestionAnswerStatus() {
        return questionAnswerStatus;
    }

    public void setQuestionAnswerStatus(int questionAnswerStatus) {
        this.questionAnswerStatus = questionAnswerStatus;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getUserScore() {
        return userScore;
    }

    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }

    public int getCostSeconds() {
        return costSeconds;
    }

    public void setCostSeconds(int costSeconds) {
        this.costSeconds = costSeconds;
    }

    public String getMarkingRemark() {
        return markingRemark;
    }

    public void setMarkingRemark(String markingRemark) {
        this.markingRemark = markingRemark;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getMarkingUserId() {
        return markingUserId;
    }

    public void setMarkingUserId(int markingUserId) {
        this.markingUserId = markingUserId;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it also change this object.
     */
    public List<SubAnalyseInfo> getSubAnalyseInfoList() {
        return subAnalyseInfoList;
    }

    public void setSubAnalyseInfoList(List<SubAnalyseInfo> subAnalyseInfoList) {
        this.subAnalyseInfoList = subAnalyseInfoList;
    }

    /**
     * One answered sub-item. Unlike Question.SubQuestion, it binds answer, explanation, sq_code
     * and items straight from the JSON. This nested class is Serializable, so it is Java-serialized
     * together with its parent.
     */
    public static class SubAnalyseInfo implements Serializable{
        @JsonProperty("question_type")
        private int questionType;
        @JsonProperty("body")
        private String body;
        @JsonProperty("explanation")
        private String explanation;
        @JsonProperty("answer")
        private String answer;
        @JsonProperty("user_answer")
        private String userAnswer;
        /**
         * score is the sub-item's own points and user_score is what the user earned on it. Both
         * are 0 when their keys are absent.
         */
        @JsonProperty("score")
        private float score;
        @JsonProperty("user_score")
        private float userScore;
        @JsonProperty("sq_code")
        private String sqCode;
        /**
         * The option texts are kept in the order of the JSON array, and the list is null when the
         * key is absent.
         */
        @JsonProperty("options")
        private List<String> options;
        @JsonProperty("items")
        private List<StandardScoreInfo> standardScoreInfoList;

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

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getUserScore() {
            return userScore;
        }

        public void setUserScore(float userScore) {
            this.userScore = userScore;
        }

        public String getSqCode() {
            return sqCode;
        }

        public void setSqCode(String sqCode) {
            this.sqCode = sqCode;
        }

        /**
         * Returns the held list, which is null when items was absent.
         */
        public List<StandardScoreInfo> getStandardScoreInfoList() {
            return standardScoreInfoList;
        }

        public void setStandardScoreInfoList(List<StandardScoreInfo> standardScoreInfoList) {
            this.standardScoreInfoList = standardScoreInfoList;
        }

    }
}

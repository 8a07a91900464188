/*
 * Carries a question for display. Jackson fills id, version, complex_body, question_type and
 * sub_items, and each entry of sub_items becomes a SubQuestion with its type, body, options and
 * score. Some fields are marked @JsonIgnore and are never taken from or written to JSON: the
 * question's explanation, plus the answer, explanation, sq_code and standard-answer list on each
 * SubQuestion. They stay null until code sets them through the full constructors or the setters.
 * getSubQuestionSize() gives a null-safe count of sub-questions.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 用于显示题目内容
 */
public class Question implements Serializable{

    /**
     * Needed because declaring the full constructor below removes the implicit no-arg one, which
     * Jackson uses to create an instance before filling its fields.
     */
    public Question(){
    }

    /**
     * Builds a complete question in code, including complexExplain, which JSON never supplies. The
     * subQuestions list is stored by reference, not copied, so later changes the caller makes to
     * it show through here.
     */
    public Question(String questionId, int version, String complexBody, int questionType, List<SubQuestion> subQuestions, String complexExplain) {
        this.questionId = questionId;
        this.version = version;
        this.complexBody = complexBody;
        this.questionType = questionType;
        this.subQuestions = subQuestions;
        this.complexExplain = complexExplain;
    }

    /**
     * If subQuestions is null, for example because sub_items was absent, this returns 0. Otherwise
     * it returns the list size, so a list of three entries gives 3.
     */
    public int getSubQuestionSize(){
        return subQuestions == null ? 0 : subQuestions.size();
    }

    @JsonProperty("id")
    private String                  questionId;
    @JsonProperty("version")
    private int                     version;
    @JsonProperty("complex_body")
    private String                  complexBody;
    @JsonProperty("question_type")
    private int                     questionType;
    /**
     * This is null when sub_items is missing, so prefer getSubQuestionSize() over calling size()
     * on getSubQuestions().
     */
    @JsonProperty("sub_items")
    private List<SubQuestion>       subQuestions;
    @JsonIgnore
    private String complexExplain;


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

    public String getComplexBody() {
        return complexBody;
    }

    public void setComplexBody(String complexBody) {
        this.complexBody = complexBody;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<SubQuestion> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<SubQuestion> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public String getComplexExplain() {
        return complexExplain;
    }

    public void setComplexExplain(String complexExplain) {
        this.complexExplain = complexExplain;
    }

    @Override
    public String toString() {
        // complexExplain is left out of the string. subQuestions prints through List.toString,
        // which calls SubQuestion.toString for each entry, and a null list prints as null.
        return "Question{" +
                "questionId='" + questionId + '\'' +
                ", version=" + version +
                ", complexBody='" + complexBody + '\'' +
                ", questionType=" + questionType +
                ", subQuestions=" + subQuestions +
                '}';
    }

    public static class SubQuestion implements Serializable{
        /**
         * Kept for Jackson, because the full constructor would otherwise replace the implicit
         * no-arg one.
         */
        public SubQuestion() {
        }

        /**
         * answer, explain and sqCode are three adjacent String parameters, so passing them in the
         * wrong order still compiles and silently swaps the values. This constructor and the
         * setters are the only way to fill the four JSON-ignored fields.
         */
        public SubQuestion(int questionType, String body, List<String> options, float score, String answer, String explain, String sqCode, List<StandardScoreInfo> standardScoreInfoList) {
            this.questionType = questionType;
            this.body = body;
            this.options = options;
            this.score = score;
            this.answer = answer;
            this.explain = explain;
            this.sqCode = sqCode;
            this.standardScoreInfoList = standardScoreInfoList;
        }

        @JsonProperty("question_type")
        private int questionType;
        @JsonProperty("body")
        private String body;
        @JsonProperty("options")
        private List<String> options;
        /**
         * Because the score is a float, fractional points fit, and it reads 0 when the key is
         * absent.
         */
        @JsonProperty("score")
        private float        score;//子题目分数

        @JsonIgnore
        private String  answer;//子题目答案
        @JsonIgnore
        private String  explain;//子题目解析
        @JsonIgnore
        private String  sqCode;//标识子题目
        @JsonIgnore
        private List<StandardScoreInfo> standardScoreInfoList;//标准答案

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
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

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getSqCode() {
            return sqCode;
        }

        public void setSqCode(String sqCode) {
            this.sqCode = sqCode;
        }

        public List<StandardScoreInfo> getStandardScoreInfoList() {
            return standardScoreInfoList;
        }

        public void setStandardScoreInfoList(List<StandardScoreInfo> standardScoreInfoList) {
            this.standardScoreInfoList = standardScoreInfoList;
        }

        @Override
        public String toString() {
            // Only the JSON-bound fields are printed, so answer, explain, sqCode and the
            // standard-answer list never show up in logs.
            return "SubQuestion{" +
                    "questionType=" + questionType +
                    ", body='" + body + '\'' +
                    ", options=" + options +
                    ", score=" + score +
                    '}';
        }
    }

}

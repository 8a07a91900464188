/*
 * Holds the analysis of one answered question as read from JSON by Jackson. The JsonProperty names
 * map snake_case keys such as total_score onto the fields, and items becomes a list of
 * SubAnalyseInfo, one per sub-question. SubAnalyseInfo in turn carries its own scores, answers and
 * options, plus a nested list of StandardScoreInfo under its own items key. Both classes are plain
 * holders with getters and setters and no validation. Both implement Serializable, so serializing
 * a detail also serializes the elements of its nested lists.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Class Purpose：题目解析对象
 */
public class AnalyseDetail implements Serializable {
    //题目id
    @JsonProperty("id")
    private String questionId;
    //题目版本
    @JsonProperty("version")
    private int version;
    //是否是主观题
    @JsonProperty("subjective")
    private Boolean subjective;
    //综合题题干
    @JsonProperty("complex_body")
    private String complexBody;
    //综合题解析
    @JsonProperty("complex_explanation")
    private String complexExplanation;
    //题目类型
    @JsonProperty("question_type")
    private int questionType;
    //答案状态
    @JsonProperty("question_answer_status")
    private int questionAnswerStatus;
    //题目满分，比如：10分
    @JsonProperty("total_score")
    private float totalScore;
    //题目得分，比如：5分
    @JsonProperty("user_score")
    private float userScore;
    //批卷评语
    @JsonProperty("marking_remark")
    private String markingRemark;
    //答案
    @JsonProperty("user_answer")
    private String userAnswer;
    //阅卷人
    @JsonProperty("marking_user_id")
    private int markingUserId;
    //答题耗时，秒
    @JsonProperty("cost_seconds")
    private int costSeconds;
    //小题信息
    @JsonProperty("items")
    private List<SubAnalyseInfo> subAnalyseInfoList;

    /**
     * The accessors below only read and write fields. None copy lists or check values, so a caller
     * holding a returned list shares it with this object.
     */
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
     * Returns the Boolean wrapper, so the result is null when the JSON had no subjective key.
     * Unboxing it directly, for example in an if, would then throw.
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

    /**
     * questionType, questionAnswerStatus, version, markingUserId and costSeconds are primitive
     * ints. An absent key therefore reads back as 0 rather than null.
     */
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

    /**
     * Scores are floats, so half marks such as 2.5 keep their fraction. Because the primitive
     * defaults to 0, a score of 0 cannot be told apart from a missing key.
     */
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
     * Null, not empty, when the JSON has no items key, so check before iterating.
     */
    public List<SubAnalyseInfo> getSubAnalyseInfoList() {
        return subAnalyseInfoList;
    }

    public void setSubAnalyseInfoList(List<SubAnalyseInfo> subAnalyseInfoList) {
        this.subAnalyseInfoList = subAnalyseInfoList;
    }

    /**
     * Class Purpose：小题信息对象
     */
    public static class SubAnalyseInfo implements Serializable {
        //题目类型
        @JsonProperty("question_type")
        private int questionType;
        //小题名称
        @JsonProperty("sq_code")
        private String sqCode;
        //满分
        @JsonProperty("score")
        private float score;
        //用户得分
        @JsonProperty("user_score")
        private float userScore;
        //题干
        @JsonProperty("body")
        private String body;
        //用户答案
        @JsonProperty("user_answer")
        private String userAnswer;
        //解析
        @JsonProperty("explanation")
        private String explanation;
        //答案
        @JsonProperty("answer")
        private String answer;
        //选项
        @JsonProperty("options")
        private List<String> options;
        /**
         * Reuses the key items, like the outer class, but here it maps to StandardScoreInfo
         * entries. Each level's items is read by its own class, so the two never clash.
         */
        @JsonProperty("items")
        private List<StandardScoreInfo> standardScoreInfoList;

        /**
         * body, explanation, answer and userAnswer are kept as the raw strings from the JSON;
         * nothing here parses or formats them.
         */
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

        /**
         * Option strings in JSON array order, or null when options is absent.
         */
        public List<String> getOptions() {
            return options;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        /**
         * For example, score 5.0 with userScore 3.0 means three of five marks. Nothing here keeps
         * userScore within score.
         */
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
         * Null when the sub-question's JSON has no items key.
         */
        public List<StandardScoreInfo> getStandardScoreInfoList() {
            return standardScoreInfoList;
        }

        public void setStandardScoreInfoList(List<StandardScoreInfo> standardScoreInfoList) {
            this.standardScoreInfoList = standardScoreInfoList;
        }
    }
}

/*
 * Serializable holder for a question's display values: course name, answer count, question date
 * and content. It has no JSON mapping, so values arrive only through the setters, and the getters
 * return them unchanged, with null left as null.
 */
package com.nd.hy.android.elearning.data.model.qa;

import java.io.Serializable;

public class EleQAQuestionChild implements Serializable {

    // 所属课程的名称
    private String courseName;
    // 被回答的数目
    private int answerCount;
    // 问题被提出的时间
    private String questionedDate;
    // 问题的内容
    private String questionContent;

    /*
     * 获取课程的名称
     * */
    public String getCourseName() {
        return courseName;
    }

    /*
     * 获取问题的被回答的数目
     * */
    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * 获取问题提出的时间
     * */
    public String getQuestionedDate() {
        return questionedDate;
    }

    /**
     * Returns the question text as set, with no default for null.
     */
    public String getQuestionContent() {
        return questionContent;
    }

    /**
     * 设置课程的名称
     * */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * 设置问题被回答的数目
     * */
    public void setAnswerCount(int answerCount) {
        // No range check; any int, including negatives, is stored.
        this.answerCount = answerCount;
    }

    /*
     * 设置问题被提出的时间
     * */
    public void setQuestionedDate(String questionedDate) {
        this.questionedDate = questionedDate;
    }

    /*
     * 设置问题的内容
     * */
    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }
}

/*
 * Holds one question: its text, options, explanation, standard answer, optional sub questions and
 * extra serializable values, plus the QuizType fixed at construction. The type answers isGroup and
 * isSingleChoice, and through getQuizType it builds user answers. BlankQuizType reads the option
 * count, and ProblemType reads the show-result flag to choose between answering and analysis.
 */
package com.nd.hy.android.problem.core.model.quiz;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.model.answer.Answer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Quiz implements Serializable {
    private String mContent;
    /**
     * The add methods create sub questions and options lazily, so null means none, and the size
     * getters then report 0.
     */
    private List<Quiz> mSubQuizzes;
    private List<String> mOptions;
    private Answer mStandardAnswer;
    /**
     * Set only by the constructor and read by isGroup and isSingleChoice, so those methods need a
     * non-null type.
     */
    private QuizType mQuizType;
    private String mExplain;
    /**
     * When this is true under SINGLE_RESPONSE_ANALYSE, ProblemType treats the quiz as being
     * analysed rather than answered.
     */
    private boolean mIsShowResult;

    private Map<String, Serializable> mSerialExpandMap;

    // TODO 是否要限定构造参数
    public Quiz(@NonNull QuizType quizType) {
        mQuizType = quizType;
    }

    public boolean isGroup() {
        return mQuizType.getTypeKey() == QuizTypeKey.GROUP;
    }

    public boolean isSingleChoice() {
        // Judge questions count as single choice, alongside SINGLE.
        return mQuizType.getTypeKey() == QuizTypeKey.SINGLE || mQuizType.getTypeKey() == QuizTypeKey.JUDGE;
    }

    public void addSubQuiz(Quiz problem) {
        if (mSubQuizzes == null) {
            mSubQuizzes = new ArrayList<Quiz>();
        }
        mSubQuizzes.add(problem);
    }

    public void addOption(String option) {
        if (mOptions == null) {
            mOptions = new ArrayList<String>();
        }
        mOptions.add(option);
    }

    public int getOptionSize() {
        return mOptions == null ? 0 : mOptions.size();
    }

    public Quiz getSubQuestion(int index) {
        // Returns null when no sub questions exist; otherwise the index goes straight to List.get.
        return mSubQuizzes == null ? null : mSubQuizzes.get(index);
    }

    public int getSubQuestionCount() {
        return mSubQuizzes != null ? mSubQuizzes.size() : 0;
    }

    /**
     * 保存业务模块扩展信息
     */
    public void putSerialExpand(String key, Serializable serializable) {
        if (mSerialExpandMap == null) {
            mSerialExpandMap = new HashMap<String, Serializable>();
        }
        mSerialExpandMap.put(key, serializable);
    }

    /**
     * 获取业务模块扩展信息
     */
    public Serializable getSerialExpand(String key) {
        return mSerialExpandMap == null ? null : mSerialExpandMap.get(key);
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public void setOptions(List<String> options) {
        this.mOptions = options;
    }

    public List<Quiz> getSubQuizzes() {
        return mSubQuizzes;
    }

    /**
     * There are two setSubQuizzes overloads, and both keep the given list itself as the backing
     * list.
     */
    public void setSubQuizzes(ArrayList<Quiz> subQuizzes) {
        this.mSubQuizzes = subQuizzes;
    }

    public Answer getStandardAnswer() {
        return mStandardAnswer;
    }

    public void setStandardAnswer(Answer standardAnswer) {
        mStandardAnswer = standardAnswer;
    }

    public String getExplain() {
        return mExplain;
    }

    public void setExplain(String explain) {
        this.mExplain = explain;
    }

    public void setSubQuizzes(List<Quiz> subQuizzes) {
        this.mSubQuizzes = subQuizzes;
    }

    public boolean isShowResult() {
        return mIsShowResult;
    }

    public void setShowResult(boolean showResult) {
        this.mIsShowResult = showResult;
    }

    public Map<String, Serializable> getSerialExpandMap() {
        return mSerialExpandMap;
    }

    public void setSerialExpandMap(Map<String, Serializable> serialExpandMap) {
        mSerialExpandMap = serialExpandMap;
    }
}

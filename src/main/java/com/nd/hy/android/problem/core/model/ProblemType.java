/*
 * Display modes for quizzes, plus two checks that sort a mode into answering or analysis.
 */
package com.nd.hy.android.problem.core.model;

import android.support.annotation.IntDef;

import com.nd.hy.android.problem.core.model.quiz.Quiz;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProblemType {

    public static final int NORMAL_RESPONSE = 0x00000001;//练习模式-答题状态
    public static final int REVIEW_RESPONSE = 0x00000002;//练习模式-复习模式
    public static final int SINGLE_RESPONSE_ANALYSE = 0x00000003;//练习模式-解析状态
    public static final int ERROR_ANALYSE = 0x00000010;//仅显示错误题目解析
    public static final int ALL_ANALYSE = 0x00000011;//显示所有题目解析

    /**
     * Limits annotated int parameters to the five modes, checked at source level only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NORMAL_RESPONSE, REVIEW_RESPONSE, SINGLE_RESPONSE_ANALYSE, ERROR_ANALYSE, ALL_ANALYSE})
    public @interface ShowType {
    }


    @SuppressWarnings("SimplifiableIfStatement")
    public static boolean isResponseType(Quiz quiz, @ShowType int showType) {
        // For a non-null quiz, this method and isAnalyseType give opposite answers in every listed
        // mode; an unlisted value makes both false.
        switch (showType) {
            case NORMAL_RESPONSE:
            case REVIEW_RESPONSE:
                return true;
            case SINGLE_RESPONSE_ANALYSE:
                // The mixed mode depends on the quiz, which counts as answering until its
                // show-result flag is set. A null quiz counts as neither answering nor analysing.
                return quiz != null && !quiz.isShowResult();
            case ALL_ANALYSE:
            case ERROR_ANALYSE:
            default:
                return false;
        }
    }

    public static boolean isAnalyseType(Quiz quiz, @ShowType int showType) {
        switch (showType) {
            case ALL_ANALYSE:
            case ERROR_ANALYSE:
                return true;
            case SINGLE_RESPONSE_ANALYSE:
                return quiz != null && quiz.isShowResult();
            case NORMAL_RESPONSE:
            case REVIEW_RESPONSE:
            default:
                return false;
        }
    }
}

/*
 * Bundle keys for event data, each the constant name prefixed with "problem.core.", such as the
 * quiz position that QuizEvent carries.
 */
package com.nd.hy.android.problem.core.common;

public class EventBundleKey {

    // 格式：模块名 + 含义 + 类型
    /** 题目位置(POS) */
    public static final String QUIZ_POSITION = "problem.core.QUIZ_POSITION";
    /** 小题位置(POS) */
    public static final String SUB_QUIZ_POSITION = "problem.core.SUB_QUIZ_POSITION";
    /** 错误信息(ENTRY) */
    public static final String PROBLEM_ERROR_ENTRY = "problem.core.PROBLEM_ERROR_ENTRY";

}

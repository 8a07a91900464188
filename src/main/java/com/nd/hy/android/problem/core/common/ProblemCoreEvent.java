/*
 * Event name strings for the problem core, each prefixed with "problem.core." and matching its
 * constant name. Two of them also have a partner that is the same name with _READY appended.
 */
package com.nd.hy.android.problem.core.common;

public class ProblemCoreEvent {

    public static final String ON_START = "problem.core.ON_START";
    public static final String ON_CREATE = "problem.core.ON_CREATE";

    // 题目结束相关
    public static final String ON_QUIZ_DONE = "problem.core.ON_QUIZ_DONE";
    public static final String ON_QUIZ_DONE_READY = "problem.core.ON_QUIZ_DONE_READY";

    public static final String ON_PREPARE_QUIZ = "problem.core.ON_PREPARE_QUIZ";
    public static final String ON_PREPARE_QUIZ_READY = "problem.core.ON_PREPARE_QUIZ_READY";

    public static final String ON_ERROR = "problem.core.ON_ERROR";
}

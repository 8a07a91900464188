package com.nd.hy.android.problem.patterns.common;

import com.nd.hy.android.problem.core.common.ProblemCoreEvent;

/**
 * 事件
 *
 */
public class ProblemEvent extends ProblemCoreEvent{

    /**
     * 尝试退出
     */
    public static final String ON_TRY_EXIT = "problem.ON_TRY_EXIT";

    /**
     * 退出
     */
    public static final String ON_EXIT = "problem.ON_EXIT";

    /**
     * 更新当前的答案。
     */
    public static final String ON_UPDATE_ANSWER = "problem.ON_UPDATE_ANSWER";

    /**
     * 准备提交答案。
     */
    @Deprecated
    public static final String ON_SUBMIT_READY = "problem.ON_SUBMIT_READY";

    /**
     * 尝试提交答案。
     */
    @Deprecated public static final String ON_TRY_SUBMIT = "problem.ON_TRY_SUBMIT";


    /**
     * 提交答案。
     */
    @Deprecated public static final String ON_SUBMIT = "problem.ON_SUBMIT";

    /**
     * 退出之前。
     */
    @Deprecated
    public static final String ON_BEFORE_EXIT = "problem.ON_BEFORE_EXIT";

    /**
     * 关闭答题卡。
     */
    @Deprecated
    public static final String ON_ANSWER_CARD_DISMISS = "problem.ON_ANSWER_CARD_DISMISS";

    /**
     * Activity返回结果。
     */
    public static final String ON_ACTIVITY_RESULT = "problem.ON_ACTIVITY_RESULT";


    /**
     * 显示错误页面
     */
    public static final String ON_SHOW_ERROR_VIEW = "problem.ON_SHOW_ERROR_VIEW";

    /**
     *显示测试结果
     */
    public static final String ON_SHOW_QUIZ_RESULT = "problem.ON_SHOW_QUIZ_RESULT";

    /**
     *练习页面切换。
     */
    public static final String ON_QUIZ_PAGER_CHANGE = "problem.ON_QUIZ_PAGER_CHANGE";

    /**
     *练习位置切换。
     */
    public static final String ON_QUIZ_POSITION_CHANGE = "problem.ON_QUIZ_POSITION_CHANGE";

    /**
     *重置测验
     */
    public static final String ON_RESET_PROBLEM = "problem.ON_RESET_PROBLEM";



}

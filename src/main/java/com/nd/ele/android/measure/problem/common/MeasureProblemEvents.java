package com.nd.ele.android.measure.problem.common;

/**
 * 测评事件
 */
public class MeasureProblemEvents {

    /**
     * 刷新作答界面准备阶段
     * */
    public static final String REFRESH_MEASURE_PREPARE_FRAGMENT = "ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH";

    /**
     * 点击提交
     * */
    public static final String ON_SUBMIT = "ele.exam.ON_SUBMIT";

    /**
     * 提交准备事件,该事件是在正式提交前触发
     * */
    public static final String ON_SUBMIT_READY = "ele.exam.ON_SUBMIT_READY";

    /**
     * 答题点击提交
     * */
    public static final String ON_TRY_SUBMIT = "ele.exam.ON_TRY_SUBMIT";

    /**
     * 切换科目成绩
     * */
    public static final String EXERCISE_CHANGE_SUBJECT_USER_SCORE = "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE";

    /**
     * 时间到，保存答案
     */
    public static final String ON_SAVE_ANSWER_BY_TIME = "ele.exam.ON_SAVE_ANSWER_BY_TIME";

    /**
     * 交卷，保存答案
     */
    public static final String ON_SAVE_ANSWER_BY_SUBMIT = "ele.exam.ON_SAVE_ANSWER_BY_SUBMIT";

    /**
     * 退出作答，保存答案
     */
    public static final String ON_SAVE_ANSWER_BY_EXIT = "ele.exam.ON_SAVE_ANSWER_BY_EXIT";

    /**
     * 退出作答改错，保存改错
     */
    public static final String ON_SAVE_CORRECT_BY_EXIT = "ele.exam.ON_SAVE_CORRECT_BY_EXIT";

    /**
     * 视频题序完全退出事件
     */
    public static final String ON_VIDEO_SURE_EXIT = "ele.exam.ON_VIDEO_SURE_EXIT";
}

package com.nd.ele.android.measure.problem.common;

/**
 * 测评模块 各类Key
 */
public class MeasureProblemKeys {

    /**
     * 参加考试返回的用户作答
     * */
    public static final String USER_EXAM = "USER_EXAM";

    /**
     * 构造后的答题卡
     * */
    public static final String ANSWER_CARD_INFO_LIST = "ANSWER_CARD_INFO_LIST";

    /**
     * 构造后的错题答题卡
     * */
    public static final String ERROR_ANSWER_CARD_INFO_LIST = "ERROR_ANSWER_CARD_INFO_LIST";

    /**
     * 答题结果
     * */
    public static final String USER_ANSWER_SCORE_VALUE = "USER_ANSWER_SCORE_VALUE";

    /**
     * 答题附件
     * */
    public static final String USER_ANSWER_ATTACHMENT = "USER_ANSWER_ATTACHMENT";

    /**
     * 考试配置
     * */
    public static final String MEASURE_PROBLEM_CONFIG = "MEASURE_PROBLEM_CONFIG";

    /**
     * 上传信息
     * */
    public static final String UPLOAD_INFO = "UPLOAD_INFO";

    /**
     * 题目成绩列表的JSON
     * */
    public static final String QUIZ_USER_SCORE_JSON = "QUIZ_USER_SCORE_JSON";

    /**
     * 标准成绩列表的JSON
     * */
    public static final String QUIZ_STANDARD_SCORE_JSON = "QUIZ_STANDARD_SCORE_JSON";

    /**
     * 标准成绩
     * */
    public static final String QUIZ_STANDARD_SCORE_VALUE = "QUIZ_STANDARD_SCORE_VALUE";

    /**
     * 答题标记信息
     * */
    public static final String USER_ANSWER_MARK = "USER_ANSWER_MARK";

    /**
     * 存储quizId 映射关系
     * */
    public static final String QUIZ_ID_MAP = "QUIZ_ID_MAP";

    /**
     * 存储全部错题
     * */
    public static final String CORRECT_QUESTION_LIST = "CORRECT_QUESTION_LIST";

    /**
     * 存储答案获取方式
     * */
    public static final String ANSWER_OBTAIN_TYPE = "ANSWER_OBTAIN_TYPE";
}

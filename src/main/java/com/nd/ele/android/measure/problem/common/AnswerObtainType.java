package com.nd.ele.android.measure.problem.common;

/**
 * 作答经过来源
 */
public class AnswerObtainType {

    /**
     * 无来源
     */
    public static final int NONE = 0;

    /**
     * 本地生成
     */
    public static final int LOCAL = 1;

    /**
     * 来自remote
     */
    public static final int REMOTE = 2;
}

/*
 * Answering modes for a problem screen. isResponse splits them into answering modes and
 * analysis-only modes.
 */
package com.nd.ele.android.measure.problem.common;

import java.io.Serializable;

/**
 * 答题的类型
 */
public enum  MeasureProblemType implements Serializable {

    /**
     * 普通作答模式
     * */
    NORMAL_RESPONSE,

    /**
     * 连题模式
     */
    CONTINUE_RESPONSE,

    /**
     * 全部解析模式
     * */
    ALL_ANALYSE,

    /**
     * 错题解析模式（即按科目解析模式）
     * */
    ERROR_ANALYSE,


    /**
     * 回顾作答模式
     * */
    REVIEW_RESPONSE,

    /**
     * 单题解析模式
     */
    SINGLE_RESPONSE_ANALYSE,
    ;

    /**
     * 是否是作答
     * */
    public static boolean isResponse(MeasureProblemType measureProblemType){
        // A null argument throws NullPointerException here. NORMAL_RESPONSE, CONTINUE_RESPONSE,
        // REVIEW_RESPONSE and SINGLE_RESPONSE_ANALYSE give true; ALL_ANALYSE and ERROR_ANALYSE
        // give false.
        switch (measureProblemType){
            case NORMAL_RESPONSE:
            case CONTINUE_RESPONSE:
                return true;
            case ERROR_ANALYSE:
            case ALL_ANALYSE:
                return false;
            case REVIEW_RESPONSE:
                return true;
            case SINGLE_RESPONSE_ANALYSE:
                return true;
        }
        // Every constant has a case above, so this return is only reached for a constant without
        // one.
        return false;
    }
}

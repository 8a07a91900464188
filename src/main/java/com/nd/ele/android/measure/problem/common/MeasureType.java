/*
 * Assessment types, split by isExercise and isExam into exercise types and exam types; each
 * constant falls in exactly one of the two groups.
 */
package com.nd.ele.android.measure.problem.common;

import java.io.Serializable;

/**
 * 测评类型
 */
public enum MeasureType implements Serializable {

    /**
     * 普通考试类型
     */
    EXAM,
    /**
     * 自定义 的考试/作业
     */
    EXAM_CUSTOM,

    /**
     * 普通练习
     * */
    EXERCISE,

    /**
     * 点击进入刷题模式时传入的模式
     * */
    EXERCISE_BRUSH;

    /**
     * 判断是否是练习类
     */
    public static boolean isExercise(MeasureType measureType){
        // A null argument throws NullPointerException. Any constant not listed returns false
        // through default.
        switch (measureType){
            case EXERCISE:
            case EXERCISE_BRUSH:
                return true;
            default:
                return false;
        }
    }

    /**
     * 判断是否是考试类
     */
    public static boolean isExam(MeasureType measureType){
        switch (measureType){
            case EXAM:
            case EXAM_CUSTOM:
                return true;
            default:
                return false;
        }
    }
}

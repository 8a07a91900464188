package com.nd.hy.android.platform.course.core.base;

/**
 * Bundle key
 */
public class BundleKey {

    /** 题目余功能接口提供 */
    public static final String BKEY_EXERCISE_PROVIDER = "exercise_provider";
    /** 自定义Exercise Activity Class */
    public static final String BKEY_EXERCISE_CLASS = "exerciseClass";

}

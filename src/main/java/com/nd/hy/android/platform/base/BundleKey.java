package com.nd.hy.android.platform.base;

/**
 * Bundle key
 */
public class BundleKey {
    /** 题目余功能接口提供 */
    public static final String BKEY_EXERCISE_PROVIDER = "exercise_provider";
}

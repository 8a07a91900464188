/*
 * Base server addresses for each deployment environment; ExamCenterPropertyHelper.getBaseUrl picks
 * one by environment type and falls back to the release address.
 */
package com.nd.hy.android.e.exam.center.main.common;

/**
 * @desc UrlConstants 网络请求地址统一管理类
 */
public class UrlConstants {

    public static final String AUXO_EXAM_CENTER_TEST = "http://exam-center-test.example";

    public static final String AUXO_EXAM_CENTER_DEV = "http://exam-center-dev.example";

    public static final String AUXO_EXAM_CENTER_BETA = "http://exam-center-beta.example";

    public static final String AUXO_EXAM_CENTER_RELEASE = "http://exam-center-release.example";

    public static final String AUXO_EXAM_CENTER_AWS = "http://exam-center-aws.example";
}

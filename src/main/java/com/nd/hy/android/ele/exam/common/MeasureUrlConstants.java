package com.nd.hy.android.ele.exam.common;

/**
 * 自测服务URL相关的常量定义
 */
public class MeasureUrlConstants {

    /** 自测服务开发环境URL */
    public static final String AUXO_EXAM_DEV = "http://exam-dev.example";

    /** 自测服务测试环境URL */
    public static final String AUXO_EXAM_TEST = "http://exam-debug.example";

    /** 自测服务预上线环境URL */
    public static final String AUXO_EXAM_PRE1 = "http://exam-pre1.example";

    /** 自测服务测试--压测环境URL */
    public static final String AUXO_EXAM_PRESSURE = "http://exam-qa.example";

    /** 自测服务正式环境URL */
    public static final String AUXO_EXAM_RELEASE = "http://exam-release.example";

    /** 自测服务BETA环境URL */
    public static final String AUXO_EXAM_BETA = "http://exam-beta.example";

    /** 本地自测服务URL */
    public static final String AUXO_EXAM_YZ = "http://192.168.248.98:8080";

    /** 本地自测服务URL */
    public static final String AUXO_EXAM_ZCH = "http://192.168.248.137:8000";

    /** 本地自测服务URL */
    public static final String AUXO_EXAM_ZSD = "http://192.168.250.161:8889";

    /** AWS自测服务URL */
    public static final String AUXO_EXAM_AWS = "http://exam-aws.example";
}

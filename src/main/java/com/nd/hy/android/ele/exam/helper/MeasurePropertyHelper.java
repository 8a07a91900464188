/*
 * Supplies defaults for platform settings: a service base URL chosen by environment when none is
 * given, and lower bounds for the autosave interval in seconds and in number of questions.
 * MeasurePlatformHelper applies all three when it normalizes the ExamPlatform.
 */
package com.nd.hy.android.ele.exam.helper;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class MeasurePropertyHelper {


    public static final String BASE_URL = "host";

    /**
     * 题目自动存草稿时间间隔参数 单位:秒
     */
    public static final String SUBMIT_ANSWER_INTERVAL_TIME = "interval_time";
    /**
     * 题目自动存草稿间隔题目数
     */
    public static final String SUBMIT_ANSWER_INTERVAL_SUBJECTS = "interval_subjects";


    /**
     * 题目自动缓存时间间隔 默认10秒
     */
    public static final int DEFAULT_INTERVAL_TIME = 10;
    /**
     * 题目自动缓存题目数量 默认2道
     */
    public static final int DEFAULT_INTERVAL_SUBJECTS = 2;

    /**
     * A non-empty BaseUrl argument always wins; a null or empty one falls through to a fixed host
     * per environment, and any environment not listed gets the default host. The env is only
     * switched on when BaseUrl is empty, and switching on a null enum throws NullPointerException.
     */
    public static String getBaseUrl(ProtocolConstant.ENV_TYPE env, String BaseUrl) {

        if (!TextUtils.isEmpty(BaseUrl)) {
            return BaseUrl;
        }

        String baseUrl;
        switch (env) {
            case DEV:
                baseUrl = "https://exam-service.dev.example";
                break;
            case TEST:
                baseUrl = "https://exam-service.debug.example";
                break;
            case PRESSUER_TEST:
                baseUrl = "https://exam-service.qa.example";
                break;
            case PRE_FORMAL:
                baseUrl = "https://exam-service.beta.example";
                break;
            case AWS:
                baseUrl = "https://exam-service.aws.example";
                break;
            default:
                baseUrl = "https://exam-service.edu.example";
                break;
        }
        return baseUrl;
    }

    /**
     * Values at or below the default are raised to it, so the result is never under 10: 5 and 10
     * both give 10, while 30 stays 30.
     */
    public static int getIntervalTime(int time) {
        if (time <= DEFAULT_INTERVAL_TIME) {
            return DEFAULT_INTERVAL_TIME;
        }
        return time;
    }

    /**
     * Same clamp for question counts: 0, 1 and 2 give 2, while 3 stays 3.
     */
    public static int getIntervalSubjects(int intervalSubjects) {
        if (intervalSubjects <= DEFAULT_INTERVAL_SUBJECTS) {
            return DEFAULT_INTERVAL_SUBJECTS;
        }
        return intervalSubjects;
    }
}

/*
 * Intent action strings for broadcasts when an exercise starts, opens and is submitted, plus one
 * extra key, all under the shared ele.measure prefix.
 */
package com.nd.hy.android.ele.exam.common;

public class MeasureBroadcast {
    /** 练习签到后广播 */
    public static final String ACTION_EXERCISE_ON_START = "ele.measure.ACTION_EXERCISE_ON_START";

    /** 练习开卷后发送的广播 */
    public static final String ACTION_EXERCISE_ON_ACTIVE = "ele.measure.ACTION_EXERCISE_ON_ACTIVE";

    /** 练习提交后发送的广播 */
    public static final String ACTION_EXERCISE_ON_SUBMIT = "ele.measure.ACTION_EXERCISE_ON_SUBMIT";
    public static final String PARAM_COURSE_INFO = "ele.measure.PARAM_COURSE_INFO";
}

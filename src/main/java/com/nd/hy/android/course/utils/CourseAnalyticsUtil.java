/*
 * Sends fixed course analytics events, one method per user action. Each method passes a constant
 * event key to BaseAnalyticsUtil, which adds the application context and the "onEvent" operate
 * name. Methods that take operateParamMapValue attach it as operate_param_map_value; the others
 * send no map value.
 */
package com.nd.hy.android.course.utils;

/**
 * 课程计量埋点工具
 */
public class CourseAnalyticsUtil {

    // 课程 -- 分享
    public static void ele2CourseShare() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_share");
    }

    // 课程 -- 收藏
    public static void ele2CourseCollect() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_collect");
    }

    // 课程 -- 考核
    public static void ele2CourseEvacheck() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_evacheck");
    }

    // 课程 -- 报名
    public static void ele2CourseApply() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_apply");
    }

    // 课程 -- 继续学习
    public static void ele2CourseContinue() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_continue");
    }

    /**
     * Sends ele2_course_ldlist with no extra value.
     */
    public static void ele2CourseLdlist() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_ldlist");
    }

    /**
     * A null or empty operateParamMapValue sends the event without the map value key.
     */
    public static void ele2CourseRecord(String operateParamMapValue) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_record", operateParamMapValue);
    }

    // 课程 -- 播放
    public static void ele2CoursePlay(String operateParamMapValue) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_play", operateParamMapValue);
    }

    // 课程 -- 反馈
    public static void ele2CourseFeedback() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_feedback");
    }

    // 课程 -- 设置
    public static void ele2CourseSet() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_set");
    }

    // 课程 -- 设置项
    public static void ele2CourseSetItem(String operateParamMapValue) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_setitem", operateParamMapValue);
    }

    // 课程 -- 进入答题
    public static void ele2CourseToexam() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_toexam");
    }
}

/*
 * Triggers course screen refreshes through MethodBridge using method name strings, without
 * referencing the target classes. Each helper makes its calls in the order written, with course
 * info before catalog.
 */
package com.nd.hy.android.course.utils;

import com.nd.hy.android.commons.bridge.MethodBridge;

/**
 * Description   讲MethodBridge调用写在这里
 */
public class MethodBrideUtil {
    /**
     * Name of the course info tab's request method, used by both refreshCourseInfo and
     * refreshAfterLogin.
     */
    public static final String REQUEST_TAB_COURSE_INFO = "com.nd.hy.android.course.fragment.CourseInfoFragment.requestData";

    /**
     * 刷新学习进度之后
     */
    public static void refreshAfterProgress() {
        MethodBridge.call(
                "com.nd.hy.android.platform.course.RequestCourseInfo");
        MethodBridge.call(
                "com.nd.hy.android.platform.course.RequestCatalog");
    }

    /**
     * 刷新tab 课程信息
     */
    public static void refreshCourseInfo() {
        MethodBridge.call(
                REQUEST_TAB_COURSE_INFO);
    }

    /**
     * 登录之后刷新界面
     */
    public static void refreshAfterLogin()
    {
        MethodBridge.call(REQUEST_TAB_COURSE_INFO);
        MethodBridge.call("com.nd.hy.android.platform.course.RequestCatalog");
    }
}

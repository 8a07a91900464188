/*
 * Holds fully qualified string keys under the course platform prefix. Each key names a course
 * operation, such as showing a tab fragment, requesting or getting the catalog or course info, a
 * refresh-study-record event, or a single-resource-mode query.
 */
package com.nd.hy.android.platform.course.core.views.common;

public interface ExportMethodName {
    String SHOW_TAB_FRAGMENT = "com.nd.hy.android.platform.course.ShowTabFragment";

    String GET_PLATFORM_COURSE_INFO = "com.nd.hy.android.platform.course.GetCourseInfo";

    String REQUEST_PLATFORM_CATALOG = "com.nd.hy.android.platform.course.RequestCatalog";
    String GET_PLATFORM_CATALOG = "com.nd.hy.android.platform.course.GetCatalog";

    String REQUEST_PLATFORM_COURSE_INFO = "com.nd.hy.android.platform.course.RequestCourseInfo";

    String EVENT_ON_REFRESH_STUDY_RECORD = "com.nd.hy.android.platform.course.OnRefreshStudyRecord";


    String IS_SINGLE_RESOURCE_MODE = "com.nd.hy.android.platform.course.IsSingleResourceMode";
}

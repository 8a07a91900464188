package com.nd.hy.android.platform.course.view.common;

/**
 * 学习章节的一些回调接口名称
 */
public interface ExportMethodName {

    /**
     * 是否为单资源模式
     */
    public static final String IS_SINGLE_RESOURCE_MODE = "com.nd.hy.android.platform.course.IsSingleResourceMode";

    /**
     * 获取课程信息 {@link PlatformCourseInfo}
     */
    public static final String GET_PLATFORM_COURSE_INFO = "com.nd.hy.android.platform.course.GetCourseInfo";

    /**
     * 请求平台目录信息 {@link PlatformCatalog}
     */
    public static final String REQUEST_PLATFORM_CATALOG = "com.nd.hy.android.platform.course.RequestCatalog";
    /**
     * 获取平台目录信息 {@link PlatformCatalog}
     */
    public static final String GET_PLATFORM_CATALOG = "com.nd.hy.android.platform.course.GetCatalog";
    /**
     * 滚动到目录某一项
     */
    public static final String PLATFORM_CATALOG_SCROLL = "com.nd.hy.android.platform.course.CatalogScroll";
}

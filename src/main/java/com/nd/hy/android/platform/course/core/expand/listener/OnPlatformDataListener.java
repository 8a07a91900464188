package com.nd.hy.android.platform.course.core.expand.listener;

import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

/**
 * 平台数据加载回调 <p>
 */
public interface OnPlatformDataListener {
    /**
     * 课程信息更新
     */
    void onCourseUpdate(PlatformCourseInfo courseInfo);

    /**
     * 课程信息加载出错前
     *
     * @return true 继续默认的出错处理 false 已处理
     */
    boolean onBeforeCourseError(Throwable throwable);

    /**
     * 课程信息加载出错
     */
    void onCourseError(Throwable throwable);

    /**
     * 课程目录数据更新
     */
    void onCatalogUpdate(PlatformCatalog catalog);

    /**
     * 课程目录数据加载出错前
     *
     * @return true 继续默认的出错处理 false 已处理
     */
    boolean onBeforeCatalogError(Throwable throwable);

    /**
     * 课程目录数据加载出错
     */
    void onCatalogError(Throwable throwable);
}

package com.nd.hy.android.platform.course.view.expand.listener;

import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

/**
 * 平台数据加载回调 <p>
 */
public interface OnPlatformDataListener {

    /**
     * 课程信息更新
     */
    void onCourseUpdate(PlatformCourseInfo courseInfo);

    /**
     * 课程信息加载出错
     */
    void onCourseError(Exception ex);

    /**
     * 课程目录数据更新
     */
    void onCatalogUpdate(PlatformCatalog catalog);

    /**
     * 课程目录数据加载出错
     */
    void onCatalogError(Exception ex);

}

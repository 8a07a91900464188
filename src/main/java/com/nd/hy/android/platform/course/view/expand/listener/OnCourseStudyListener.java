package com.nd.hy.android.platform.course.view.expand.listener;

import com.nd.hy.android.platform.course.view.common.StudyTabItem;

/**
 * 学习容器事件回调
 */
public interface OnCourseStudyListener {
    /**
     * 切换容器页
     * @param item 容器页
     */
    void onStudyTabChanged(StudyTabItem item);

    /**
     * 返回键
     */
    boolean onStudyBackPressed();
}

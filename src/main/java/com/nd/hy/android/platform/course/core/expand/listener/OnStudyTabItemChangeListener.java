package com.nd.hy.android.platform.course.core.expand.listener;

import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;

/**
 * 学习容器页切换回调
 */
public interface OnStudyTabItemChangeListener {
    /**
     * 切换容器页
     * @param item 容器页
     */
    void onStudyTabChanged(StudyTabItem item);
}

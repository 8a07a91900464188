/*
 * Study states of a resource, each carrying a fixed numeric level from 1 for UNDO to 4 for LOCK,
 * read through getResLevel.
 */
package com.nd.hy.android.platform.course.core.model;

/**
 * 资源状态
 */
public enum ResourceStatus {

    UNDO(1), // 未学习

    STUDYING(2), // 正在学习

    FINISH(3), // 已学习

    LOCK(4); // 资源锁定


    private int mResLevel;

    ResourceStatus(int resLevel) {
        this.mResLevel = resLevel;
    }

    public int getResLevel() {
        return mResLevel;
    }
}

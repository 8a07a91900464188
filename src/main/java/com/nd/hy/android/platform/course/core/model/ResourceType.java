/*
 * Kinds of course resource, each tied to a fixed integer from 0 for UNKNOWN to 5 for VR, returned
 * by getResLevel.
 */
package com.nd.hy.android.platform.course.core.model;

/**
 * 课程资源的类型
 */
public enum ResourceType {

    /**
     * 未知资源
     */
    UNKNOWN(0),
    /**
     * 视频资源
     */
    VIDEO(1),
    /**
     * 文档资源
     */
    DOCUMENT(2),
    /**
     * 考试资源
     */
    EXERCISE(3),
    /**
     * 链接
     */
    URL(4),
    /**
     * VR资源
     */
    VR(5);

    private int mResLevel;

    ResourceType(int resLevel) {
        this.mResLevel = resLevel;
    }

    public int getResLevel() {
        return mResLevel;
    }
}

/*
 * Kinds of course resource, each mapped to an integer level from 0 for unknown through 5 for live.
 */
package com.nd.hy.android.platform.course.view.model;

/**
 * 课程资源类型
 */
public enum ResourceType {
    UNKNOWN(0), // 未知
    VIDEO(1), // 视频
    DOCUMENT(2), // 学习文档
    EXERCISE(3), // 课后习题
    PAPER(4), // 在线考试
    LIVE(5); // 直播

    private int resLevel;

    ResourceType(int resLevel) {
        this.resLevel = resLevel;
    }

    public int getResLevel(){
        return resLevel;
    }
}

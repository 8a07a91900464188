/*
 * Three study states of a course resource, each with an integer level from 1 (not studied) to 3
 * (finished).
 */
package com.nd.hy.android.platform.course.view.model;

/**
 * 课程学习状态定义
 */
public enum ResourceStatus {
    UNDO(1), // 未学习
    STUDYING(2), // 正在学习
    FINISH(3); // 学习完成

    private int resLevel;

    ResourceStatus(int resLevel) {
        this.resLevel = resLevel;
    }

    public int getResLevel(){
        return resLevel;
    }
}

package com.nd.hy.android.elearning.course.data.model;

/**
 * 报名状态
 */
public enum EnrollStatus {
    /**
     * Order matters if ordinals are stored or compared.
     */
    NEEDLESS_ENROLL, // 无需报名
    NEED_ENROLL, // 需要报名
    ALREADY_ENROLL; // 已报名
}

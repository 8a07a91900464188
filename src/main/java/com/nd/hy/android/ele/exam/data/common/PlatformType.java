package com.nd.hy.android.ele.exam.data.common;

/**
 * 平台类型
 */
public enum  PlatformType {

    /**
     * E-Learning 平台
     */
    E_LEARNING,
    /**
     * 创新平台, 指开放平台
     */
    HIGH_TECH;
}

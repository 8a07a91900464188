/*
 * Maps each hardware acceleration mode to an integer code returned by getValue; automatic uses -1
 * and the others run from 0 to 2.
 */
package com.nd.hy.android.video.core.model;

/**
 * 硬件加速模式
 */
public enum HwAcceleration {
    /**
     * 系统自动配置
     */
    HW_ACCELERATION_AUTOMATIC(-1),

    HW_ACCELERATION_DISABLED(0),

    HW_ACCELERATION_DECODING(1),

    HW_ACCELERATION_FULL(2);

    private int value;

    HwAcceleration(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

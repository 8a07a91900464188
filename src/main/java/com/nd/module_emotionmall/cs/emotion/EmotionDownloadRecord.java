/*
 * Snapshot of one emotion package's download and install status, filled in by EmotionMallOperator
 * through its package-private fields and read through getters. States run from 0 (ready) to 4
 * (installed).
 */
package com.nd.module_emotionmall.cs.emotion;

public class EmotionDownloadRecord {
    /**
     * 准备, 尚未查询
     */
    public static final int STATE_READY = 0;
    /**
     * 未开始
     */
    public static final int STATE_STOP = 1;
    /**
     * 下载中
     */
    public static final int STATE_DOWNING = 2;
    /**
     * 安装, 解析中
     */
    public static final int STATE_INSTALLING = 3;

    /**
     * 安装成功
     */
    public static final int STATE_INSTALLED = 4;

    /**
     * 表情包id
     */
    String id;

    /**
     * 下载链接
     */
    String url = "";

    /**
     * 下载进度 0~1
     */
    float downloadProgress = 0.0f;

    /**
     * 下载状态
     */
    int state = STATE_READY;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Filled from the download task, or set to 1.0 when installed and 0.0 when no task exists.
     */
    public float getDownloadProgress() {
        return downloadProgress;
    }

    public int getState() {
        return state;
    }
}

package com.nd.sdp.ele.android.reader.core.model;

/**
 * 图片缩放模式
 *
 */
public enum ScaleMode {
    /** 自适应 */
    FIT_BEST,
    /** 适应宽度 */
    FIT_WIDTH;
}

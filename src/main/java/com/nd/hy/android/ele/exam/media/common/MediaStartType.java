/*
 * Chooses which plugin configuration MediaPlayHelper loads: audio, or video shown inline or full
 * screen.
 */
package com.nd.hy.android.ele.exam.media.common;

/**
 * <p>媒体启动类型</p>
 */
public enum MediaStartType {
    VIDEO,
    FULL_VIDEO,
    AUDIO;
}

/*
 * Callback with no arguments, invoked through released() when a player is released.
 */
package com.nd.sdp.ele.android.video.core.listener;

/**
 * 播放器释放的通知
 */
public interface OnVideoPlayerReleaseListener {
    void released();
}

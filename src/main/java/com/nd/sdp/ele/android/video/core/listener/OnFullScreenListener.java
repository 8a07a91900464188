/*
 * One callback taking the full-screen flag; it returns nothing, so a listener cannot block the
 * change.
 */
package com.nd.sdp.ele.android.video.core.listener;

/**
 * 全屏切换的回调
 */
public interface OnFullScreenListener {

    void onBeforeFullScreen(boolean isFullScreen);
}

/*
 * Callback through which an engine reports video state changes with buffering and time.
 */
package com.nd.sdp.ele.android.video.engine.listener;

import com.nd.sdp.ele.android.video.engine.model.VideoState;

public interface OnEngineVideoListener {

    /**
     * 视频状态监听
     */
    void onStateChanged(VideoState videoState, int buffering, Object time);

}

package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * 播放器释放的回调
 */
public interface OnVideoPlayerReleaseListener {

    void released();
}

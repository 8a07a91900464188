/*
 * Callbacks along a video's playback, from before it plays through preparing, starting, loading
 * progress and rate, seeking, position changes, pausing, finishing, errors and stopping. Errors
 * arrive with the VideoState and an ErrorInfo, and a separate call follows when error handling
 * finishes.
 */
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

/**
 * 视频播放过程的回调；onBefore* 返回 true 表示拦截
 */
public interface OnVideoListener {

    boolean onBeforeVideoPlay(Video video, long lastPlayTime);

    void onAfterVideoPlay(Video video, long totalPlayTime);

    void onVideoPrepare(VideoState state);

    boolean onBeforeVideoPlayStart();

    void onVideoPlayStart();

    void onVideoLoading(float progress);

    void onVideoLoadingRate(float value);

    boolean onBeforeVideoSeek(long seekToTime);

    void onVideoSeek(long playedTime);

    void onVideoPositionChanged();

    boolean onBeforeVideoPause();

    void onVideoPause();

    void onVideoFinish(VideoState state);

    void onPlayError(VideoState state, ErrorInfo errorInfo);

    void onPlayErrorFinish(ErrorInfo errorInfo);

    void onVideoPlayerStop();
}

/*
 * Three loading callbacks: a start without arguments, completion carrying the video list, and
 * failure carrying the exception.
 */
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;
import java.util.List;

/**
 * 视频内容（播放列表）加载的回调
 */
public interface OnContentLoadingListener {

    void onContentLoadingStart();

    void onContentLoadingComplete(List<Video> videoList);

    void onContentLoadingFailed(Exception e);
}

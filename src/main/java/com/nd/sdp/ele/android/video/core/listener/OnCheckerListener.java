/*
 * Three callbacks for a video check: the start and end callbacks take the whole video list, the
 * middle one takes a single video.
 */
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;
import java.util.List;

/**
 * 播放前视频地址检测的回调
 */
public interface OnCheckerListener {

    void onCheckStart(List<Video> videoList);

    void onChecking(Video video);

    void onCheckEnd(List<Video> videoList);
}

package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;
import java.util.List;

/**
 * 重新加载播放列表的回调
 */
public interface OnVideoReloadListener {

    void onReload(List<Video> videoList);
}

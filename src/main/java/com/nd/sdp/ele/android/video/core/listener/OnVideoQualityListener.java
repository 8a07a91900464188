package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * 清晰度切换的回调
 */
public interface OnVideoQualityListener {

    void onVideoQualityChanged(Quality oldQuality, Quality newQuality);
}

/*
 * Callback that receives a list of Video objects through onReload.
 */
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

public interface OnVideoReloadListener {
    void onReload(List<Video> videos);
}

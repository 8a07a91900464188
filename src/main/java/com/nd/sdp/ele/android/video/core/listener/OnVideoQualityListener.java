/*
 * Callback that receives both the previous and the new Quality when the quality changes.
 */
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Quality;

public interface OnVideoQualityListener {
    void onVideoQualityChanged(Quality oldQuality, Quality newQuality);
}

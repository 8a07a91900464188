/*
 * Trial-play callbacks: a boolean check before a trial play at a position, then a notice carrying
 * the trial flag.
 */
package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * 试看的回调
 */
public interface OnVideoTryListener {

    boolean onBeforeTryPlay(Video video, long position);

    void onTryPlay(Video video, long position, boolean isTry);
}

/*
 * Gesture seek callbacks: start and end each get one position, and the middle one gets a start and
 * end pair.
 */
package com.nd.sdp.ele.android.video.core.listener;

/**
 * 手势拖动进度的回调
 */
public interface OnGestureSeekListener {

    void onGestureSeekStart(long position);

    void onGestureSeek(long start, long end);

    void onGestureSeekEnd(long position);
}

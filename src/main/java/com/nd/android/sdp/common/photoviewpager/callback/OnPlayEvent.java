package com.nd.android.sdp.common.photoviewpager.callback;

/** Told when a video page has played to its end. */
public interface OnPlayEvent {
    void onComplete();
}

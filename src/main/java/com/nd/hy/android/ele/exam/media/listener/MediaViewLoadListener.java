package com.nd.hy.android.ele.exam.media.listener;

/**
 * Told when a quiz's audio or video view has loaded, with the id of its layout.
 */
public interface MediaViewLoadListener {

    void onMediaLoadSuccess(int mediaId);
}

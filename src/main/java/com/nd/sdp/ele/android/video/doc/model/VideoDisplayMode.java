package com.nd.sdp.ele.android.video.doc.model;

/**
 * What the video player shows: the video alone or the video with its document beside it.
 */
public enum VideoDisplayMode {
    VIDEO, VIDEO_AND_DOC
}

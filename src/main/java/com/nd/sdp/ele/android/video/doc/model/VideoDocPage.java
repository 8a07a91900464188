package com.nd.sdp.ele.android.video.doc.model;

import com.nd.sdp.ele.android.reader.core.model.Page;

/**
 * A page of the document shown beside a video, and the moment of the video (seconds) from which
 * it shows.
 */
public class VideoDocPage extends Page {

    private int mDuration;

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}

package com.nd.sdp.ele.android.video.core.model;

import java.io.Serializable;

/**
 * A subtitle of a video: its title (language) and its file's address (SRT).
 */
public class Subtitle implements Serializable {

    private String mTitle;
    private String mUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}

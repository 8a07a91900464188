/*
 * A serializable bean for one subtitle of a video: its title, the address of its file, and whether
 * it is the one shown by default.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;

/**
 * A subtitle of a video resource: its title, its file's address and whether it shows by default.
 */
public class VideoSubtitleItem implements Serializable {

    /**
     * True for the subtitle selected when playback starts.
     */
    boolean mDefault;
    String mTitle;
    String mUrl;

    public VideoSubtitleItem() {

    }

    /**
     * Fills all three fields at once; the no-argument constructor leaves them false and null.
     */
    public VideoSubtitleItem(boolean isDefault, String title, String url) {
        this.mDefault = isDefault;
        this.mTitle = title;
        this.mUrl = url;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        this.mDefault = isDefault;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}

/*
 * JSON model of one subtitle track: a title, a URL and a default flag.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SubtitleItem {

    /**
     * A primitive boolean, so a missing key reads as false rather than null.
     */
    @JsonProperty
    private boolean isDefault;

    @JsonProperty
    private String title;

    @JsonProperty
    private String url;

    public boolean isDefault() {
        return isDefault;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

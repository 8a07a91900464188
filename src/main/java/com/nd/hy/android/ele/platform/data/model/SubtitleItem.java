/*
 * Jackson-bound subtitle entry with a title, a URL and a default flag.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SubtitleItem {
    /**
     * Primitive boolean, so it is false until set, unlike the nullable String fields.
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

    /**
     * The setter name follows the isDefault() getter, not the field name.
     */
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

/*
 * Holds one subtitle entry of a video reply from the older resource system: a default flag, a
 * title, a stored-object id, a size and a URL. Jackson fills the private fields straight from JSON
 * through @JsonProperty, and the getters and setters only read and write them, with no checks or
 * defaults.
 */
package com.nd.hy.android.platform.course.data.model.deprecated;

import com.fasterxml.jackson.annotation.JsonProperty;

@Deprecated
public class SubtitleItemV2 {

    @JsonProperty
    private boolean isDefault;
    @JsonProperty
    private String title;
    @JsonProperty
    private Integer storeObjectId;
    @JsonProperty
    private Integer size;
    @JsonProperty
    private String url;

    public boolean isDefault() {
        return isDefault;
    }

    public String getTitle() {
        return title;
    }

    public Integer getStoreObjectId() {
        return storeObjectId;
    }

    public Integer getSize() {
        return size;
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

    public void setStoreObjectId(Integer storeObjectId) {
        this.storeObjectId = storeObjectId;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Jackson-bound attachment record with an alias, a size, a store object id and a URL, all
 * nullable. DocumentResource keeps its attachments in a raw List, so entries there are not turned
 * into this type automatically.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LinkAttachmentsItem {

    @JsonProperty
    private String alias;
    /**
     * Boxed, so it is null when the key is absent.
     */
    @JsonProperty
    private Integer size;
    @JsonProperty
    private Integer storeObjectId;
    @JsonProperty
    private String url;

    public String getAlias() {
        return alias;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getStoreObjectId() {
        return storeObjectId;
    }

    public String getUrl() {
        return url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStoreObjectId(Integer storeObjectId) {
        this.storeObjectId = storeObjectId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Jackson-mapped status entry for one source id. fav_id, source_id and count are private fields
 * bound by their JsonProperty names and exposed through plain getters and setters, and unknown
 * response keys are ignored. fav_id is a long here, while Favorite stores fav_id as a String.
 */
package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 收藏状态Bean类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteStatus {


    public long getFav_id() {
        return fav_id;
    }

    public void setFav_id(long fav_id) {
        this.fav_id = fav_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    @JsonProperty(value = "fav_id")
    private long fav_id;
    @JsonProperty(value = "source_id")
    private String source_id;
    @JsonProperty(value = "count")
    private long count;
}

/*
 * Jackson maps source_id, fav_id, count and is_fav onto the fields. The getters and setters only
 * copy values, so nothing keeps count and the favourite flag consistent.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 点赞(收藏)模块的接口返回模型
 */
public class SourceInfo implements Serializable{

    @JsonProperty("source_id")
    private String sourceId;

    @JsonProperty("fav_id")
    private int favId;

    @JsonProperty("count")
    private int count;

    @JsonProperty("is_fav")
    private boolean isfav;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setFavId(int favId) {
        this.favId = favId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Changing the flag leaves count as it is; keeping the two in step is up to the caller.
     */
    public void setIsfav(boolean isfav) {
        this.isfav = isfav;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getFavId() {
        return favId;
    }

    public int getCount() {
        return count;
    }

    public boolean isfav() {
        return isfav;
    }
}

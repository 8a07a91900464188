/*
 * One recommendation group read from JSON: its recommend id, title, channel, catalog id, sort
 * setting and the list of RecommendsContentsItem entries it groups. EleRecommends stores a list of
 * these.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class RecommendsItem implements Serializable {

    @JsonProperty("recommend_id")
    private String recommendId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("catalog_id")
    private String catalogId;

    /**
     * A primitive int, so an absent link_sort_type reads 0.
     */
    @JsonProperty("link_sort_type")
    private int linkSortType;

    /**
     * Null when the JSON has no contents array; an empty array gives an empty list.
     */
    @JsonProperty("contents")
    private List<RecommendsContentsItem> contents;

    public String getRecommendId() {
        return recommendId;
    }

    public String getTitle() {
        return title;
    }

    public String getChannel() {
        return channel;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public int getLinkSortType() {
        return linkSortType;
    }

    public List<RecommendsContentsItem> getContents() {
        return contents;
    }
}

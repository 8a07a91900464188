/*
 * Holds one tag entry read from JSON: id, title, channel, tag URL and two numeric settings, read
 * back through getters since there are no setters. EleRecommendTag keeps a list of these in its
 * items column.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleRecommenTagItem implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("tag_url")
    private String tagUrl;

    /**
     * These are primitive ints, so when the JSON lacks project_catalog_id or link_sort_type they
     * read 0, not null.
     */
    @JsonProperty("project_catalog_id")
    private int projectCatalogId;

    @JsonProperty("link_sort_type")
    private int linkSortType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getChannel() {
        return channel;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public int getProjectCatalogId() {
        return projectCatalogId;
    }

    public int getLinkSortType() {
        return linkSortType;
    }
}

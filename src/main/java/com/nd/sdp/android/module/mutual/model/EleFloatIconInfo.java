/*
 * Read-only holder for a floating icon entry, filled by Jackson from snake_case JSON keys mapped
 * onto private fields, as no setters exist. Every field stays null when its key is absent;
 * activityType and showType are boxed Integers, so a missing value reads as null rather than 0.
 */
package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EleFloatIconInfo {
    @JsonProperty("cmp_url")
    private String cmpUrl;
    @JsonProperty("icon_after_url")
    private String iconAfterUrl;
    @JsonProperty("web_url")
    private String webUrl;
    @JsonProperty("name")
    private String name;
    @JsonProperty("icon_url")
    private String iconUrl;
    @JsonProperty("activity_type")
    private Integer activityType;
    @JsonProperty("show_type")
    private Integer showType;

    public String getCmpUrl() {
        return cmpUrl;
    }

    public String getIconAfterUrl() {
        return iconAfterUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public Integer getShowType() {
        return showType;
    }
}

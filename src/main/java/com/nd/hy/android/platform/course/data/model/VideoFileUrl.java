package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Jackson model of the play addresses of one video file variant (v3 queryurl): its type and
 * quality as in VideoFileItem, and the mirror urls.
 */
public class VideoFileUrl {

    @JsonProperty
    private Integer type;

    @JsonProperty
    private Integer quality;

    @JsonProperty
    private List<String> urls;

    public Integer getType() {
        return type;
    }

    public Integer getQuality() {
        return quality;
    }

    public List<String> getUrls() {
        return urls;
    }
}

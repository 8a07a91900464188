package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class RecommendsBannerItem implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("link_id")
    private Integer linkId;

    @JsonProperty("app_url")
    private String appUrl;

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getLinkId() {
        return linkId;
    }

    public String getAppUrl() {
        return appUrl;
    }
}

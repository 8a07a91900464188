package com.nd.sdp.android.inviting.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The inviting service's short address for a shared link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerUrl {

    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

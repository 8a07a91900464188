package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stand-in for the content-service SDK's ServiceConfig: a service's storage settings as the
 * content service answers them at ${ContentBaseUrl}services/serviceName/{name}
 * ({"platform": "s3", ...}); expires_time is when the locally kept copy is to be fetched again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceConfig {
    private String platform;
    private long expires_time;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public long getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(long expires_time) {
        this.expires_time = expires_time;
    }
}

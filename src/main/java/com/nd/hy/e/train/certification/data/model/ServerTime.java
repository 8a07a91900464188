/*
 * Jackson model that keeps the service's time as the string it was sent; nothing here parses it,
 * and it stays null when the field is absent.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The service's current time, as a timestamp string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerTime implements Serializable {

    @JsonProperty("server_time")
    private String mServerTime;

    public String getServerTime() {
        return mServerTime;
    }

    public void setServerTime(String serverTime) {
        mServerTime = serverTime;
    }
}

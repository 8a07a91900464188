package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The erp selfie task of the user: its status (done or not).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetTaskStatus {
    @JsonProperty("status")
    private int status;

    public ResultGetTaskStatus() {

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

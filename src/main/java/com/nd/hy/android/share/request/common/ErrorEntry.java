/*
 * Read-only: Jackson fills the fields directly through @JsonProperty because there are no setters,
 * unknown JSON fields are skipped, and an absent field stays null.
 */
package com.nd.hy.android.share.request.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The gateway's error body (code and message).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry {

    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

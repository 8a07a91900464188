package com.nd.hy.android.sdp.qa.service.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The service's error body (code and message), handed to callers as the failure itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry extends RuntimeException {

    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}

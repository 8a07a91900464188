/*
 * Jackson reads this from the error JSON. getMessage is overridden to return the mapped message
 * field, so throwing or printing it shows the service's text.
 */
package com.nd.hy.android.elearning.compulsory.data.excption;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The error body of the service: its code and message.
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

package com.nd.hy.e.train.certification.data.service.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The error body of the train certification service: a code such as "WAF/INTERNAL_SERVER_ERROR"
 * and a message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry implements Serializable {

    @JsonProperty("code")
    private String mCode;

    @JsonProperty("message")
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}

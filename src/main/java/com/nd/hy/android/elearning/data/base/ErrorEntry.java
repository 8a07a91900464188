package com.nd.hy.android.elearning.data.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The error body of the e-learning service (its code and message), or a local error shown the
 * same way.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry implements Serializable {

    @JsonProperty("code")
    private Integer code;

    @JsonProperty("message")
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

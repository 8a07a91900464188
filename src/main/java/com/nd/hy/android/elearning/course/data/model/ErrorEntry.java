/*
 * Jackson reads the service's error body into code and message and skips other keys; the class is
 * Serializable, so it can go through Java serialization.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The error body the course service answers with: its code and message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorEntry implements Serializable {

    /**
     * code is a String, so compare it with equals, not ==.
     */
    @JsonProperty("code")
    private String code;
    @JsonProperty("message")
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Jackson model of an error body from the server, holding a code and a message; unknown fields are
 * skipped.
 */
package com.nd.hy.android.e.exam.center.data.service.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 服务端返回的错误信息（code、message）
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

    /**
     * The message is the only field that can be replaced after parsing.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}

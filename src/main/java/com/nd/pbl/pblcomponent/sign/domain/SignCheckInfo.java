/*
 * Holds the answer of the sign-in check, read by Jackson from a JSON object whose "result" object
 * carries the "sign" string.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 签到状态: whether the user has signed in today (result.sign "1"), else "0".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignCheckInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the JSON has no "result" key, so callers must check it before reading the
     * sign.
     */
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("sign")
        private String sign;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}

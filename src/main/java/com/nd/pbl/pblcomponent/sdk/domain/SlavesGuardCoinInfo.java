/*
 * Holds the guard coin reply as Jackson reads it: a result object wrapping the coin count. The
 * count arrives as a string, and unknown keys are ignored at both levels.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 守护币: the user's guard coins as the user data service answers them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlavesGuardCoinInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested, so Jackson can build it without an outer instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Kept as a string, so callers that need a number must parse it. It is null when the key
         * is absent.
         */
        @JsonProperty("guardCoin")
        private String guardCoin;

        public String getGuardCoin() {
            return guardCoin;
        }

        public void setGuardCoin(String guardCoin) {
            this.guardCoin = guardCoin;
        }
    }
}

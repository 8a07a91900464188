/*
 * Serializable error record for an upload report. Jackson writes each field under a short key,
 * except errorType, which is never serialized. Builder fills one shared instance, so build() hands
 * back that same object every time and later setter calls still change it.
 */
package com.nd.hy.android.error.log.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ErrorMessage implements Serializable {
    @JsonProperty("t")
    public int code;

    @JsonProperty("c")
    public String cause;

    @JsonProperty("m")
    public String message;


    @JsonProperty("u")
    public String userId;
    @JsonProperty("un")
    public String username;

    /**
     * Not written to JSON; only the numeric code and the message text carry the error kind.
     */
    @JsonIgnore
    public ErrorType errorType;


    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * Created with the Builder; every setter writes into it, and no setter exists for userId
         * or username.
         */
        ErrorMessage errorMessage = new ErrorMessage();

        private Builder() {

        }

        public Builder code(int code) {
            errorMessage.code = code;
            return this;
        }

        public Builder message(String message) {
            errorMessage.message = message;
            return this;
        }

        /**
         * Sets only errorType and leaves the message text as it was.
         */
        public Builder message(ErrorType errorType) {
            errorMessage.errorType = errorType;
            return this;
        }

        public Builder cause(String cause) {
            errorMessage.cause = cause;
            return this;
        }

        public ErrorMessage build() {
            return errorMessage;
        }
    }
}

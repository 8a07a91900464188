/*
 * Copies the request and response fields of an HttpMessage under the same short JSON keys, leaving
 * errorMessage unset and carrying no request or response body.
 */
package com.nd.hy.androd.cache.log.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DbHttpMessage {

    @JsonProperty("u")
    public String url;

    @JsonProperty("m")
    public String method;

    @JsonProperty("s")
    public String stateCode;

    @JsonProperty("rt")
    public String responseTime;

    @JsonProperty("t")
    public String time;

    @JsonProperty("rh")
    public String requestHeader;

    @JsonProperty("rph")
    public String responseHeader;

    /**
     * Never filled by the constructor, so it stays null unless assigned afterwards.
     */
    @JsonProperty("e")
    public ErrorMessage errorMessage;

    public DbHttpMessage(HttpMessage message){
        this.url=message.url;
        this.method=message.method;
        this.stateCode=message.stateCode;
        this.responseTime=message.responseTime;
        this.time=message.time;
        this.requestHeader=message.requestHeader;
        this.responseHeader=message.responseHeader;
    }
}

/*
 * Holds one HTTP exchange, with its URL, method, status, timing, headers, bodies and error, under
 * short JSON keys. DbHttpMessage reuses the same keys but leaves out the bodies.
 */
package com.nd.hy.androd.cache.log.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HttpMessage implements Serializable {

    @JsonProperty("u")
    public String url;

    @JsonProperty("m")
    public String method;

    @JsonProperty("s")
    public String stateCode;

    @JsonProperty("rt")
    public String responseTime;//返回耗时

    @JsonProperty("t")
    public String time;

    @JsonProperty("rh")
    public String requestHeader;

    @JsonProperty("rph")
    public String responseHeader;

    /**
     * Nested object written with its own short keys m and sm.
     */
    @JsonProperty("e")
    public ErrorMessage errorMessage;

    @JsonProperty("rb")
    public String requestBody;

    @JsonProperty("rpb")
    public String responseBody;

    /**
     * Lists all ten fields, quoting the strings and printing errorMessage through its own
     * toString, or null when it is unset.
     */
    @Override
    public String toString() {
        return "HttpMessage{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", stateCode='" + stateCode + '\'' +
                ", responseTime='" + responseTime + '\'' +
                ", time='" + time + '\'' +
                ", requestHeader='" + requestHeader + '\'' +
                ", responseHeader='" + responseHeader + '\'' +
                ", errorMessage=" + errorMessage +
                ", requestBody='" + requestBody + '\'' +
                ", responseBody='" + responseBody + '\'' +
                '}';
    }
}

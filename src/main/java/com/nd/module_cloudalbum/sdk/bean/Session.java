/*
 * Holds a session response: the session string, a path, and expire_at as a long.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * session
 */
public class Session {

    @JsonProperty("session")
    public String strUUID;

    @JsonProperty("path")
    public String path;

    @JsonProperty("expire_at")
    public long expireAt;
}

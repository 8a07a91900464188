/*
 * Jackson holder for a session reply: its path, session string and expire_at time.
 */
package com.nd.module_emotionmall.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Session {
    @JsonProperty("path")
    public String path;

    @JsonProperty("session")
    public String strUUID;

    @JsonProperty("expire_at")
    public long expireAt;
}

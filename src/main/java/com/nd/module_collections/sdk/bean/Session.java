/*
 * Jackson bean for a session response: a path, an expire_at number and the session string, kept in
 * strUUID.
 */
package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 会话信息
 *
 */
public class Session {

    @JsonProperty(value = "path")
    public String path;
    @JsonProperty(value = "expire_at")
    public long expireAt;
    @JsonProperty(value = "session")
    public String strUUID;
}

/*
 * Jackson fills session_id, session_key and op_count from the session response, skipping unknown
 * fields; with no setters, values come from deserialization, and the class is Serializable so the
 * result can be passed on whole.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * UC会话（POST ${UCBaseUrl}session）：会话id、DES会话密钥（加密登录名和密码用）和本会话已操作次数，
 * 次数达到一定值后登录需要图片验证码
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionResult implements Serializable {
    @JsonProperty("session_id")
    private String sessionId;
    @JsonProperty("session_key")
    private String sessionKey;
    @JsonProperty("op_count")
    private int opCount;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getOpCount() {
        return opCount;
    }
}

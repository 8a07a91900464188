/*
 * Jackson reads user_id, email and mobile from the check response and ignores other fields;
 * user_id stays the string the server sends, and it alone has a setter.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户检查结果（POST ${UCBaseUrl}users/actions/check）：用户已存在时带（会话密钥加密的）用户id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCheckResponse {
    @JsonProperty("user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("email")
    private String email;
    @JsonProperty("mobile")
    private String mobile;

    /** 用户绑定的邮箱（未绑定时为空） */
    public String getEmail() {
        return email;
    }

    /** 用户绑定的手机号（未绑定时为空） */
    public String getMobile() {
        return mobile;
    }
}

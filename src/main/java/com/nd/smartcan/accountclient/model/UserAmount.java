/*
 * Jackson maps the response's user_amount into an int and ignores other fields; a missing field
 * leaves 0.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 组织节点下的用户数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAmount {
    @JsonProperty("user_amount")
    private int userAmount;

    public int getUserAmount() {
        return userAmount;
    }
}

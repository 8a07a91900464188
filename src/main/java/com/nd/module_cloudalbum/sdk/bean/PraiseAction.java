/*
 * Carries the single action value of a like request as JSON, and skips unknown fields when read
 * back.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 点赞动作: action 1 likes the photo, 0 takes the like back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PraiseAction {

    @JsonProperty("action")
    private int action;

    public PraiseAction() {
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}

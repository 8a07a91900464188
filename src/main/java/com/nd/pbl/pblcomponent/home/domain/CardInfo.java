package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 个人卡片: the user's card on the home page (the items it shows, by key).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("result")
    private java.util.Map<String, Object> result;

    public java.util.Map<String, Object> getResult() {
        return result;
    }

    public void setResult(java.util.Map<String, Object> result) {
        this.result = result;
    }
}

/*
 * Carries one web URL bound from the JSON key web_url, with a plain getter and setter, and is
 * Serializable so it can be passed whole.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TrainShareInfo implements Serializable {

    @JsonProperty("web_url")
    private String webUrl;


    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}

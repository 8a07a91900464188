/*
 * Both values are fixed in the constructor and exposed only through getters, with no setters. The
 * JSON field names come from the annotations on the private fields, not from the getter names.
 */
package com.nd.social.commonsdk.dao.shorturl.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Request body for converting one URL, serialized as "url" and "biz_type".
 */
public class ShortUrlPostBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("url")
    private String url;

    @JsonProperty("biz_type")
    private String bizType;

    public ShortUrlPostBean(String url, String bizType) {
        this.url = url;
        this.bizType = bizType;
    }

    public String getUrl() {
        return url;
    }

    public String getBizType() {
        return bizType;
    }
}

/*
 * JSON response holding one short link, read from its url field. Any other fields in the response
 * are ignored during deserialization.
 */
package com.nd.social.commonsdk.bean.shorturl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The short link service's answer: the short link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvertUrl implements Serializable {
    /**
     * Fixed version so serialized forms stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

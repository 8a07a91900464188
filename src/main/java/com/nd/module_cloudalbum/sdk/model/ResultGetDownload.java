package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer of a photo download action: the address to download the photo from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetDownload {
    @JsonProperty("download")
    private String download;

    public ResultGetDownload() {

    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}

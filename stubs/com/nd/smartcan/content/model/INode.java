package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Stand-in for the content-service SDK's INode: the stored content behind a dentry (md5, size,
 * mime type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class INode implements Serializable {
    @JsonProperty("md5")
    private String md5;
    @JsonProperty("size")
    private long size;
    @JsonProperty("mime")
    private String mime;

    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMime() { return mime; }
    public void setMime(String mime) { this.mime = mime; }
}

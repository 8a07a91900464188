/*
 * Jackson fills it from the snake_case keys given in each @JsonProperty and skips keys it doesn't
 * know; meta keeps the nested meta object as a map of untyped values.
 */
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
    @com.fasterxml.jackson.annotation.JsonIgnore
    public void setMIME(String mime) { this.mime = mime; }
    @com.fasterxml.jackson.annotation.JsonIgnore
    public String getMIME() { return mime; }

    @JsonProperty("inode_id")
    private java.util.UUID iNodeId;
    @JsonProperty("create_at")
    private long createAt;
    @JsonProperty("ext")
    private String ext;
    @JsonProperty("ip")
    private String ip;
    @JsonProperty("links")
    private int links;
    @JsonProperty("meta")
    private java.util.Map<String, Object> meta;

    public java.util.UUID getINodeId() { return iNodeId; }
    public void setINodeId(java.util.UUID iNodeId) { this.iNodeId = iNodeId; }
    public long getCreateAt() { return createAt; }
    public void setCreateAt(long createAt) { this.createAt = createAt; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getIP() { return ip; }
    public void setIP(String ip) { this.ip = ip; }
    public int getLinks() { return links; }
    public void setLinks(int links) { this.links = links; }
    public java.util.Map<String, Object> getMeta() { return meta; }
    public void setMeta(java.util.Map<String, Object> meta) { this.meta = meta; }
}

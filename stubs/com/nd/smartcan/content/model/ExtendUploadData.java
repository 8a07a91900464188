package com.nd.smartcan.content.model;

/**
 * Stand-in for the content-service SDK's ExtendUploadData: extra fields sent with an upload
 * (days until the file expires, meta and info JSON).
 */
public class ExtendUploadData {
    private int expireDays;
    private String metaJson;
    private String infoJson;
    private String filePath;

    public int getExpireDays() { return expireDays; }
    public void setExpireDays(int expireDays) { this.expireDays = expireDays; }
    public String getMetaJson() { return metaJson; }
    public void setMetaJson(String metaJson) { this.metaJson = metaJson; }
    public String getInfoJson() { return infoJson; }
    public void setInfoJson(String infoJson) { this.infoJson = infoJson; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}

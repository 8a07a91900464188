/*
 * Holds an upload's extra fields as plain values; the JSONObject overloads of setMetaJson and
 * setInfoJson keep the object's toString text, null stays null, and the seven-argument constructor
 * sets every field.
 */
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

    public ExtendUploadData() {
    }

    public ExtendUploadData(java.util.UUID dentryId, String filePath, String metaJson, String infoJson, String otherName,
                            int expireDays, java.util.UUID parentId) {
        this.dentryId = dentryId;
        this.filePath = filePath;
        this.metaJson = metaJson;
        this.infoJson = infoJson;
        this.otherName = otherName;
        this.expireDays = expireDays;
        this.parentId = parentId;
    }

    public int getExpireDays() { return expireDays; }
    public void setExpireDays(int expireDays) { this.expireDays = expireDays; }
    public String getMetaJson() { return metaJson; }
    public void setMetaJson(String metaJson) { this.metaJson = metaJson; }
    public String getInfoJson() { return infoJson; }
    public void setInfoJson(String infoJson) { this.infoJson = infoJson; }
    public void setMetaJson(org.json.JSONObject metaJson) { this.metaJson = metaJson == null ? null : metaJson.toString(); }
    public void setInfoJson(org.json.JSONObject infoJson) { this.infoJson = infoJson == null ? null : infoJson.toString(); }
    private java.util.UUID dentryId;
    private java.util.UUID parentId;
    private String otherName;
    public java.util.UUID getDentryId() { return dentryId; }
    public void setDentryId(java.util.UUID dentryId) { this.dentryId = dentryId; }
    public java.util.UUID getParentId() { return parentId; }
    public void setParentId(java.util.UUID parentId) { this.parentId = parentId; }
    public String getOtherName() { return otherName; }
    public void setOtherName(String otherName) { this.otherName = otherName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}

package com.nd.cloudatlas.model;

/**
 * 一条错误记录
 */
public class ErrorRecord {

    private int type;
    private long time;
    private String message;
    private String appVersion;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
}

package com.nd.cloudatlas.model;

import java.util.Map;

/**
 * 一个自定义事件
 */
public class EventRecord {

    private String tag;
    private long time;
    private String userId;
    private String appVersion;
    private Map<String, Object> properties;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public Map<String, Object> getProperties() { return properties; }
    public void setProperties(Map<String, Object> properties) { this.properties = properties; }
}

package com.nd.cloudatlas.model;

import java.util.Map;

/**
 * One custom event: its tag, when, whose, and the app's properties (ca_label and ca_int_value
 * among them become the event's label and value).
 */
public class EventRecord {
    private final String tag;
    private final long time;
    private final String userId;
    private final String appVersion;
    private final Map<String, String> properties;

    public EventRecord(String tag, long time, String userId, String appVersion, Map<String, String> properties) {
        this.tag = tag;
        this.time = time;
        this.userId = userId;
        this.appVersion = appVersion;
        this.properties = properties;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}

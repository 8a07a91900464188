package com.nd.hy.androd.cache.log.model;

/**
 * A log line as the cache manager writes it to the logger (JSON) and the SQLite appender reads it
 * back into a {@link DbDataBean}.
 */
public class CacheDataBean {

    private String uid;

    private int logType;

    private String logContent;

    private String deviceStateMessage;

    private long logTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getDeviceStateMessage() {
        return deviceStateMessage;
    }

    public void setDeviceStateMessage(String deviceStateMessage) {
        this.deviceStateMessage = deviceStateMessage;
    }

    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }
}

/*
 * A DBFlow BaseModel holding the same five fields as CacheDataBean plus an id, each with a getter
 * and setter. toString prints all six fields.
 */
package com.nd.hy.androd.cache.log.model;

import com.nd.hy.androd.cache.log.db.AppDatabase;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One cached log line as a row of the CacheLog database ({@link AppDatabase}); the id is given by
 * the database.
 */
public class DbDataBean extends BaseModel {

    /**
     * Set through setId; a new bean holds 0 until then.
     */
    private int id;

    private String uid;

    private int logType;

    private String logContent;

    private String deviceStateMessage;

    private long logTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    /**
     * Prints logContent in full, so the output can be long.
     */
    @Override
    public String toString() {
        return "DbDataBean{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", logType=" + logType +
                ", logContent='" + logContent + '\'' +
                ", deviceStateMessage='" + deviceStateMessage + '\'' +
                ", logTime=" + logTime +
                '}';
    }
}

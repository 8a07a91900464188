/*
 * Maps one row of the ORMLite table cs_event_bean; because id is a generated column with no
 * setter, it stays null until ORMLite stores the row and fills it in.
 */
package com.nd.smartcan.content.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stand-in for the content-service SDK's EventBean: one collected log event kept in the local
 * table until it is sent.
 */
@DatabaseTable(tableName = "cs_event_bean")
public class EventBean {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String eventName;
    @DatabaseField
    private String traceName;
    @DatabaseField
    private String type;
    @DatabaseField
    private String extendInfo;
    @DatabaseField
    private long currentTimeMillis;
    @DatabaseField
    private String ua;

    public Integer getId() { return id; }
    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public String getTraceName() { return traceName; }
    public void setTraceName(String traceName) { this.traceName = traceName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getExtendInfo() { return extendInfo; }
    public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }
    public long getCurrentTimeMillis() { return currentTimeMillis; }
    public void setCurrentTimeMillis(long currentTimeMillis) { this.currentTimeMillis = currentTimeMillis; }
    public String getUa() { return ua; }
    public void setUa(String ua) { this.ua = ua; }
}

package com.nd.cloudatlas.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次上传的数据: 会话、事件、错误与设备记录
 */
public class SessionData {

    private final List<SessionRecord> sessions = new ArrayList<SessionRecord>();
    private final List<EventRecord> events = new ArrayList<EventRecord>();
    private final List<ErrorRecord> errors = new ArrayList<ErrorRecord>();
    private final List<ActivityRecord> devices = new ArrayList<ActivityRecord>();

    public List<SessionRecord> getSessions() { return sessions; }
    public List<EventRecord> getEvents() { return events; }
    public List<ErrorRecord> getErrors() { return errors; }
    public List<ActivityRecord> getDevices() { return devices; }
}

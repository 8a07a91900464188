/*
 * Mutable bean for one session that is filled through setters after construction. The time fields
 * are plain longs with no unit fixed here.
 */
package com.nd.cloudatlas.model;

/**
 * One signed-in session: who, from when to when (an end time of 0 while it is open).
 */
public class SessionRecord {
    private String sessionId;
    private String userId;
    private String appVersion;
    private String sessionIp;
    private long startTime;
    /**
     * A default of 0 means a record that was never given setEndTime reads as still open.
     */
    private long endTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSessionIp() {
        return sessionIp;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * No check ties startTime to endTime, so callers must keep the start no later than a non-zero
     * end themselves.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

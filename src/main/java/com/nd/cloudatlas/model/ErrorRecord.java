package com.nd.cloudatlas.model;

/**
 * One error: its type (1 a crash of the app, 3 the SDK's own), when, and its message.
 */
public class ErrorRecord {
    private final int type;
    private final long time;
    private final String message;
    private final String appVersion;

    public ErrorRecord(int type, long time, String message, String appVersion) {
        this.type = type;
        this.time = time;
        this.message = message;
        this.appVersion = appVersion;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public String getAppVersion() {
        return appVersion;
    }
}

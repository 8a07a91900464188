/*
 * Immutable holder for one log entry's text; it is fixed at construction and may be null.
 */
package com.nd.sdp.ele.android.video.common.log;

/**
 * 一条日志的内容
 */
public class LogMessage {

    private final String message;

    public LogMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

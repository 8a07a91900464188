package com.nd.hy.android.logger.core;

import com.nd.hy.android.logger.core.appender.Appender;

import java.util.List;

/**
 * A record waiting in the {@link LoggerThread} queue with the appenders it goes to.
 */
public class LoggerHolder {

    private final LogMessage mMsg;
    private final List<Appender> mAppenders;

    public LoggerHolder(LogMessage msg, List<Appender> appenders) {
        mMsg = msg;
        mAppenders = appenders;
    }

    public LogMessage getMsg() {
        return mMsg;
    }

    public List<Appender> getAppenders() {
        return mAppenders;
    }
}

/*
 * Base class for log writers. doAppend builds the record's text and passes it, with the record, to
 * the subclass's append, which does the writing. Any exception from formatting or from append is
 * caught and reported through Kernel.logError, so it doesn't reach the caller.
 */
package com.nd.hy.android.logger.core.appender;

import android.util.Log;

import com.nd.hy.android.logger.core.LogMessage;
import com.nd.hy.android.logger.core.kernel.Kernel;
import com.nd.hy.android.logger.core.utils.TimeUtils;

import java.util.Date;

/**
 * Writes log records somewhere. A record is first laid out as
 * "time LEVEL namespace - message" when {@link #needPattern()} says so.
 */
public abstract class Appender {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract void append(LogMessage msg, String log) throws Exception;

    public boolean needPattern() {
        return false;
    }

    public void doAppend(LogMessage msg) {
        try {
            // With needPattern true, an INFO record from namespace "net" saying "up" becomes
            // "<time> INFO net - up", the time formatted with TIME_PATTERN. Otherwise the line is
            // the message alone.
            String log = needPattern()
                    ? TimeUtils.getFormatter(TIME_PATTERN).format(new Date(msg.getTime())) + " "
                    + msg.getLevel() + " " + msg.getNamespace() + " - " + msg.getMessage()
                    : msg.getMessage();
            append(msg, log);
        } catch (Exception e) {
            Kernel.logError("Appender " + name + " failed", e);
        }
    }

    protected String getThrowMessage(String log, Throwable throwable) {
        // Without a throwable the text is returned unchanged; otherwise Android's stack-trace
        // string is added after a newline.
        return throwable == null ? log : log + "\n" + Log.getStackTraceString(throwable);
    }
}

/*
 * A Logger that discards everything: adding an appender does nothing, removing returns null for
 * any name, and log writes nothing.
 */
package com.nd.hy.android.logger.core;

import com.nd.hy.android.logger.core.appender.Appender;

public class InvalidLogger extends Logger {

    @Override
    public void addAppender(Appender appender) {

    }

    @Override
    public Appender removeAppender(String name) {
        return null;
    }

    @Override
    public void log(Level level, Object message, Throwable throwable) {

    }
}

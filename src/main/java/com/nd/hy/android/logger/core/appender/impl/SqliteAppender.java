package com.nd.hy.android.logger.core.appender.impl;

import com.nd.hy.android.logger.core.appender.Appender;

/**
 * An appender that writes the records into a SQLite table; {@link #activateHandler()} readies the
 * table before the appender takes records.
 */
public abstract class SqliteAppender extends Appender {

    public abstract boolean activateHandler();
}

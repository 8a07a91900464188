package com.nd.cloudatlas.log;

/**
 * Where Logger2 writes its lines: one call per level.
 */
interface LogSink {
    void debug(String message);

    void info(String message);

    void warn(String message);

    void error(String message, Throwable throwable);
}

/*
 * Static facade over a LogcatSink: debug and info messages reach the sink only after
 * setEnabled(true), while warn and logError always reach it.
 */
package com.nd.cloudatlas.log;

public final class Logger2 {
    private static LogSink backend = new LogcatSink();

    /**
     * Off by default, so debug and info output is dropped until enabled.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void debug(String message) {
        if (Logger2.enabled) {
            backend.debug(message);
        }
    }

    public static void info(String message) {
        if (Logger2.enabled) {
            backend.info(message);
        }
    }

    public static void warn(String message) {
        backend.warn(message);
    }

    public static void logError(String message, Throwable throwable) {
        backend.error(message, throwable);
    }
}

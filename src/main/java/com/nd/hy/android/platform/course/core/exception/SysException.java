package com.nd.hy.android.platform.course.core.exception;

/**
 * A failure of the course platform's service (a checked exception, so a service proxy hands it on
 * wrapped as an UndeclaredThrowableException).
 */
public class SysException extends Exception {

    public SysException(String detailMessage) {
        super(detailMessage);
    }

    public SysException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}

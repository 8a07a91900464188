package com.nd.hy.android.hermes.frame.exception;

/**
 * Stand-in for the hermes frame's checked base exception of business failures.
 */
public class HermesException extends Exception {

    public HermesException() {
        super();
    }

    public HermesException(String detailMessage) {
        super(detailMessage);
    }

    public HermesException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HermesException(Throwable throwable) {
        super(throwable);
    }
}

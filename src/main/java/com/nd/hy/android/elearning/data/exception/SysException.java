package com.nd.hy.android.elearning.data.exception;

/**
 * A failed request of the e-learning service with the message to show (a transport or data error).
 */
public class SysException extends RuntimeException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}

package com.nd.hy.android.elearning.course.data.exception;

/**
 * A failure of the course service whose message is meant for the user (pages show it as a toast).
 */
public class ShowToastException extends RuntimeException {

    public ShowToastException(String detailMessage) {
        super(detailMessage);
    }

    public ShowToastException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}

package com.nd.hy.android.elearning.course.data.exception;

/**
 * A failed answer of the course service without an error body of its own.
 */
public class SysException extends ShowToastException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}

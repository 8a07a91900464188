package com.nd.hy.android.elearning.course.data.exception;

/**
 * A request the course service refused, with the message of its error body.
 */
public class BizException extends ShowToastException {

    public BizException(String detailMessage) {
        super(detailMessage);
    }
}

package com.nd.hy.android.elearning.data.exception;

/**
 * A failed request of the e-learning service with the message to show (a refused one).
 */
public class BizException extends RuntimeException {

    public BizException(String detailMessage) {
        super(detailMessage);
    }
}

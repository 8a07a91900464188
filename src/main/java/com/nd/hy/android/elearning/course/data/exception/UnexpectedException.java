/*
 * Unchecked exception for unknown failures; both constructors pass straight to RuntimeException.
 */
package com.nd.hy.android.elearning.course.data.exception;

/**
 * 意外未知异常
 */
public class UnexpectedException extends RuntimeException {
    public UnexpectedException() {
        super();
    }

    public UnexpectedException(String detailMessage) {
        super(detailMessage);
    }
}

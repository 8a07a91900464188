/*
 * Unchecked data-layer exception for the exam center. It extends RuntimeException, so callers need
 * not declare it, and each constructor only forwards to the superclass.
 */
package com.nd.hy.android.e.exam.center.data.exception;

/**
 * 数据类异常
 */
public class EleExamCenterException extends RuntimeException {
    public EleExamCenterException() {
        super();
    }

    public EleExamCenterException(String detailMessage) {
        super(detailMessage);
    }

    public EleExamCenterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EleExamCenterException(Throwable throwable) {
        super(throwable);
    }
}

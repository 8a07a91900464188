/*
 * Unchecked exception for exam-system errors, with the four usual RuntimeException constructors,
 * each passing message and cause straight to the parent.
 */
package com.nd.ele.android.coin.certificate.data.exception;

/**
 * 考试系统异常信息
 */
public class EleExamException extends RuntimeException {
    public EleExamException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EleExamException(Throwable throwable) {
        super(throwable);
    }

    public EleExamException(String detailMessage) {
        super(detailMessage);
    }

    public EleExamException() {
        super();
    }
}

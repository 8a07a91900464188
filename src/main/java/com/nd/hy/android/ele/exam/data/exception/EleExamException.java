/*
 * Unchecked exception, since it extends RuntimeException, so callers need not declare it. Every
 * constructor only forwards its message and cause to the superclass.
 */
package com.nd.hy.android.ele.exam.data.exception;

public class EleExamException extends RuntimeException {

    public EleExamException() {
        super();
    }

    public EleExamException(String detailMessage) {
        super(detailMessage);
    }

    public EleExamException( String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EleExamException(Throwable throwable) {
        super(throwable);
    }

}

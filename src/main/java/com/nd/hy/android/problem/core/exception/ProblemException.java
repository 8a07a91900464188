/*
 * Unchecked, so methods may throw it without declaring it; each of the four constructors forwards
 * its arguments to the matching RuntimeException constructor.
 */
package com.nd.hy.android.problem.core.exception;

/**
 * Base exception of the problem engine.
 */
public class ProblemException extends RuntimeException {

    public ProblemException() {
    }

    public ProblemException(String detailMessage) {
        super(detailMessage);
    }

    public ProblemException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ProblemException(Throwable throwable) {
        super(throwable);
    }
}

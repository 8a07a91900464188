/*
 * Deprecated exception type that adds nothing to ProblemException; each constructor passes its
 * message and cause straight to the parent.
 */
package com.nd.hy.android.problem.core.exception;

@Deprecated
public class ProblemGetDataException extends ProblemException {

    public ProblemGetDataException() {
    }

    public ProblemGetDataException(String detailMessage) {
        super(detailMessage);
    }

    public ProblemGetDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ProblemGetDataException(Throwable throwable) {
        super(throwable);
    }
}

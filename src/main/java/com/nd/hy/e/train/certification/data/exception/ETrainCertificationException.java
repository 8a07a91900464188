/*
 * An unchecked exception for this module, with the four standard constructor forms passed to
 * RuntimeException.
 */
package com.nd.hy.e.train.certification.data.exception;

public class ETrainCertificationException extends RuntimeException {

    public ETrainCertificationException() {
    }

    public ETrainCertificationException(String detailMessage) {
        super(detailMessage);
    }

    public ETrainCertificationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ETrainCertificationException(Throwable throwable) {
        super(throwable);
    }
}

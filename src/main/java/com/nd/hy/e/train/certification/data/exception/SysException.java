package com.nd.hy.e.train.certification.data.exception;

/**
 * Thrown when the answer could not be read, or the request failed otherwise.
 */
public class SysException extends ETrainCertificationException {

    public SysException(String detailMessage) {
        super(detailMessage);
    }
}

package com.nd.hy.e.train.certification.data.exception;

/**
 * Thrown when the train certification service could not be reached.
 */
public class NetworkException extends ETrainCertificationException {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}

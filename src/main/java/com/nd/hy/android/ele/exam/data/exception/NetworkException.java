package com.nd.hy.android.ele.exam.data.exception;

/**
 * The exam service could not be reached.
 */
public class NetworkException extends EleExamException {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}

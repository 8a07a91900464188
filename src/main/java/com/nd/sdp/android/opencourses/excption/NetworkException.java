/*
 * An unchecked exception that carries only a message, with no wrapped cause.
 */
package com.nd.sdp.android.opencourses.excption;

/**
 * 描述：网络异常
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}

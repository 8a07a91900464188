package com.nd.android.smartcan.network.exception;

/**
 * Stand-in for the smartcan network library's PerformException: a request that got no HTTP
 * answer (bad URL, no connection, timeout, broken body).
 */
public class PerformException extends Exception {

    public PerformException(String message) {
        super(message);
    }

    public PerformException(String message, Throwable cause) {
        super(message, cause);
    }
}

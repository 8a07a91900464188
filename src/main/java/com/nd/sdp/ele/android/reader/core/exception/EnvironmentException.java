package com.nd.sdp.ele.android.reader.core.exception;

/**
 * The player's host can't hold it: its delegate gives no fragment manager.
 */
public class EnvironmentException extends RuntimeException {

    public EnvironmentException() {
        super();
    }
}

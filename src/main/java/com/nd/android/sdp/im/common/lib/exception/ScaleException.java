package com.nd.android.sdp.im.common.lib.exception;

/**
 * An image could not be read, scaled or written (Utils.scaleImage).
 */
public class ScaleException extends Exception {
    public ScaleException(String message) {
        super(message);
    }

    public ScaleException(String message, Throwable cause) {
        super(message, cause);
    }
}

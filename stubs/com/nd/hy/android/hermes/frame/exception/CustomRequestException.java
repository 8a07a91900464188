package com.nd.hy.android.hermes.frame.exception;

/**
 * Stand-in for the hermes frame's request failure that an {@link com.nd.hy.android.hermes.frame.action.Action}
 * throws to report its own error; its class and message reach the page's RequestCallback.
 */
public class CustomRequestException extends HermesException {

    public CustomRequestException() {
        super();
    }

    public CustomRequestException(String detailMessage) {
        super(detailMessage);
    }

    public CustomRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}

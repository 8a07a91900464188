package com.nd.sdp.ele.android.reader.core.exception;

/**
 * A player was built without the delegate that hosts it.
 */
public class NullPointerAppDelegateException extends RuntimeException {

    public NullPointerAppDelegateException() {
        super();
    }
}

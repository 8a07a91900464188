package com.nd.hy.android.search.tag.exception;

/**
 * The search tag service could not be reached.
 */
public class NetworkException extends EleSearchTagException {

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}

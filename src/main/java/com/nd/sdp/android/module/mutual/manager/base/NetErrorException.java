/*
 * Unchecked exception wrapping a network failure; its code is always 400, as no constructor sets
 * another.
 */
package com.nd.sdp.android.module.mutual.manager.base;

public class NetErrorException extends RuntimeException {

    public static final int ERROR_CODE = 400;

    private Integer mStatus = ERROR_CODE;

    public NetErrorException(String detailMessage, Throwable caughtException) {
        super(detailMessage, caughtException);
    }

    public Integer getCode() {
        return mStatus;
    }
}

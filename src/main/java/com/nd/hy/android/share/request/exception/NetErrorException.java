/*
 * Unchecked exception for network failures. It carries a message and a cause, and its code is
 * always 400 because nothing reassigns mStatus.
 */
package com.nd.hy.android.share.request.exception;

public class NetErrorException extends RuntimeException {
    public final static int ERROR_CODE = 400;
    private Integer mStatus = ERROR_CODE;

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public Integer getCode() {
        return mStatus;
    }
}

/*
 * Runtime exception for network failures whose getCode reports ERROR_CODE, 400, because mStatus is
 * never reassigned.
 */
package com.nd.hy.android.elearning.data.exception;

public class NetErrorException extends RuntimeException {
    public static final int ERROR_CODE = 400;
    private Integer mStatus = ERROR_CODE;

    public NetErrorException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public Integer getCode() {
        return mStatus;
    }
}

/*
 * Network-layer request failure with a fixed status: getCode always returns ERROR_CODE, 400, since
 * mStatus is never reassigned.
 */
package com.nd.hy.android.elearning.course.data.exception;

/**
 * 网络层请求异常
 */
public class NetErrorException extends ShowToastException {
    private Integer mStatus = ERROR_CODE;
    public static final int ERROR_CODE = 400;

    public NetErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public Integer getCode() {
       return mStatus;
    }
}

/*
 * Network error exception carrying a status code that is always ERROR_CODE (400), since nothing
 * reassigns mStatus after it is initialised.
 */
package com.nd.hy.android.ele.platform.data.exception;

/**
 * 网络错误异常
 *
 */
public class NetErrorException extends ShowToastException {
    public static final int ERROR_CODE = 400;
    /**
     * 错误状态码
     */
    private Integer mStatus = ERROR_CODE;

    public NetErrorException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * 获取错误状态码
     */
    public Integer getCode() {
        return mStatus;
    }
}

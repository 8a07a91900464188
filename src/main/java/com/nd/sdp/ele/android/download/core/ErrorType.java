/*
 * Wraps a download error message string, stored at construction and returned by getMessage.
 */
package com.nd.sdp.ele.android.download.core;

/**
 * 异常信息封装
 */
public class ErrorType {

    String mMessage;

    public ErrorType(String errorMessage) {
        mMessage = errorMessage;
    }

    /**
     * @return 异常消息
     */
    public String getMessage() {
        return mMessage;
    }

}

/*
 * Unchecked; its message is the text for the user, with an optional underlying cause.
 */
package com.nd.hy.android.ele.platform.data.exception;

/**
 * 需要以提示展示给用户的异常
 */
public class ShowToastException extends RuntimeException {

    public ShowToastException(String msg) {
        super(msg);
    }

    public ShowToastException(String msg, Throwable cause) {
        super(msg, cause);
    }
}

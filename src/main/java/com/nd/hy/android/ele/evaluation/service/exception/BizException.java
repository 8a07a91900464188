/*
 * Unchecked exception that carries a user-facing message, an optional numeric code and an optional
 * Retrofit error kind.
 */
package com.nd.hy.android.ele.evaluation.service.exception;

import retrofit.RetrofitError;

public class BizException extends RuntimeException {

    private static final String DEFAULT_MESSAGE = "操作失败，请重试";
    private int code;
    private String message;
    private RetrofitError.Kind errorKind;

    public BizException() {
        super();
    }

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        message = detailMessage;
    }

    public BizException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    public BizException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The code and kind constructors fall back to the default text when the message is null, and
     * neither passes the message to the superclass.
     */
    public BizException(int code, String detailMessage) {
        this.code = code;
        if (detailMessage == null) {
            message = DEFAULT_MESSAGE;
        } else {
            message = detailMessage;
        }
    }

    public BizException(RetrofitError.Kind kind, String msg) {
        super();
        errorKind = kind;
        message = (msg == null)
                ? DEFAULT_MESSAGE
                : msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored message, not the superclass one. The throwable-only and no-argument
     * constructors therefore yield null here, even when the cause has a message.
     */
    @Override
    public String getMessage() {
        return message;
    }
}

/*
 * Unchecked error carrying a message and, depending on the constructor, a numeric code or the
 * Retrofit failure kind.
 */
package com.nd.ele.collection.service.exception;

import retrofit.RetrofitError;

public class BizException extends RuntimeException {
    private static final String DEFAULT_MESSAGE = "操作失败，请重试";
    /**
     * Stays 0 unless the int constructor was used.
     */
    private int code;
    private String message;
    private RetrofitError.Kind errorKind;

    public BizException() {

    }

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }

    /**
     * constructors
     */
    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage,throwable);
        message = detailMessage;
    }

    public BizException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    public BizException(Throwable throwable) {
        super(throwable);
    }

    public BizException(int error_code, String msg) {
        code = error_code;
        // A null msg becomes the default retry text.
        message = (msg != null) ? msg : DEFAULT_MESSAGE;
    }

    public BizException(RetrofitError.Kind error, String msg) {
        errorKind = error;
        message = (msg != null) ? msg : DEFAULT_MESSAGE;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}

/*
 * Unchecked exception carrying a user-facing message and, depending on the constructor, either a
 * numeric code or a Retrofit error kind. getMessage returns the field set here, so the no-argument
 * and Throwable-only constructors yield null rather than the cause's text. Only the code and kind
 * constructors replace a null message with DEFAULT_MESSAGE. getCode returns 0 unless the code
 * constructor was used.
 */
package com.nd.hy.android.sdp.qa.service.exception;

import retrofit.RetrofitError;

public class BizException extends RuntimeException {

    private int           code;
    private String        message;
    private static final String DEFAULT_MESSAGE = "操作失败，请重试";

    private RetrofitError.Kind errorKind;

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }

    public BizException() {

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

    public BizException(int code, String message) {
        this.code = code;
        this.message = (message == null) ? DEFAULT_MESSAGE : message;
    }

    public BizException(RetrofitError.Kind errorKind, String message) {
        this.errorKind = errorKind;
        this.message = (message == null) ? DEFAULT_MESSAGE : message;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}

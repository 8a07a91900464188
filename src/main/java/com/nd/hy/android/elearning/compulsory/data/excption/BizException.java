package com.nd.hy.android.elearning.compulsory.data.excption;

import retrofit.RetrofitError;

/**
 * A request of the compulsory-learning service that failed, with the message to show.
 */
public class BizException extends RuntimeException {

    private RetrofitError.Kind errorKind;

    public BizException(String message) {
        super(message);
    }

    public BizException(RetrofitError.Kind errorKind, String message) {
        super(message);
        this.errorKind = errorKind;
    }

    public RetrofitError.Kind getErrorKind() {
        return errorKind;
    }
}

/*
 * Turns every Retrofit failure into a BizException with a user-facing message, separating only
 * network errors from all other kinds.
 */
package com.nd.sdp.android.mutual.frame.service;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError err) {
        BizException e;
        switch (err.getKind()) {
            case NETWORK:
                e = new BizException("网络连接错误，请重试");
                break;
            // HTTP, conversion and unexpected errors all get this same generic retry message.
            default:
                e = new BizException("请求失败，请重试");
                break;
        }
        return e;
    }
}

/*
 * Turns each Retrofit failure into a BizException carrying a user-facing message: network failures
 * say the connection failed and ask for a retry, while HTTP, conversion, unexpected and any other
 * kinds share a generic request-failed message.
 */
package com.nd.sdp.android.module.fine.data.api;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * 在请求发生失败后做一些错误处理工作
 */
public class BasicErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        BizException exception;
        switch (cause.getKind()) {
            case NETWORK:
                exception = new BizException("网络连接错误，请重试");
                break;

            case HTTP:
            case CONVERSION:
            case UNEXPECTED:
            default:
                //TODO 根据异常信息，给出相应的提示
                exception = new BizException("请求失败，请重试");
                break;
        }
        return exception;
    }
}

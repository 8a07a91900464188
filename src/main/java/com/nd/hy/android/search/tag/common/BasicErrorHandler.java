/*
 * Turns each failed Retrofit call into one exception type that callers can show to the user, and
 * routes uncaught RxJava errors to the stack trace log. Retrofit calls handleError, which switches
 * on the error kind: conversion and unknown failures become SysException, network failures become
 * NetworkException, and HTTP failures become InternalServerException when the body parses as an
 * ErrorEntry, or EleSearchTagBizException when it does not. The user-facing messages come from
 * string resources through AppContextUtil.
 */
package com.nd.hy.android.search.tag.common;

import android.util.Log;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.search.tag.R;
import com.nd.hy.android.search.tag.exception.EleSearchTagBizException;
import com.nd.hy.android.search.tag.exception.InternalServerException;
import com.nd.hy.android.search.tag.exception.NetworkException;
import com.nd.hy.android.search.tag.service.api.ErrorEntry;
import com.nd.smartcan.frame.exception.SysException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * @file BasicErrorHandler.java
 * @brief 异常捕获处理类
 */
public class BasicErrorHandler implements ErrorHandler {

    /**
     * RxJavaPlugins accepts only one error handler per process, so only the first
     * BasicErrorHandler built registers one. Later constructions hit the IllegalStateException and
     * go on without changing it.
     */
    public BasicErrorHandler() {
        //捕获RxJava Error监听器
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    // Errors reaching this plugin are only printed; they are not rethrown or
                    // turned into user messages.
                    e.printStackTrace();
                }
            });
        } catch (IllegalStateException ignored) {
            // A handler is already registered; keep it.
        }
    }

    /**
     * Retrofit throws the returned Throwable to the caller in place of the raw RetrofitError, so
     * every branch must assign exception before the switch ends.
     */
    @Override public Throwable handleError(RetrofitError retrofitError) {
        Log.e("BasicErrorHandler", "handleError:" + retrofitError.getMessage());

        Throwable exception;
        switch (retrofitError.getKind()) {
            case CONVERSION:
                exception = new SysException(AppContextUtil.getString(
                        R.string.hyest_data_error));
                break;
            case NETWORK:
                exception = new NetworkException(AppContextUtil.getString(
                        R.string.hyest_network_error));
                break;
            case HTTP:
                // The response is checked for null before its body is read; without a response the
                // error falls to a plain business exception built from Retrofit's message.
                Response response = retrofitError.getResponse();
                if (response != null) {
                    ErrorEntry entry;
                    // getBodyAs can fail when the error body is not valid ErrorEntry JSON. That
                    // failure is caught and treated like having no entry, so this handler never
                    // throws its own exception.
                    try {
                        entry = (ErrorEntry) retrofitError.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        entry = null;
                    }
                    //过长的InternalServer异常信息替换为通用的服务错误提示
                    if (entry != null) {
                        if ("WAF/INTERNAL_SERVER_ERROR".equals(entry.getCode())) {
                            String message = entry.getMessage();
                            // The length limit counts characters. A 31-character message from that
                            // code is replaced with the generic service error, while a
                            // 30-character one is kept. Messages under any other code are never
                            // shortened.
                            if (message != null && message.length() > 30) {
                                entry.setMessage(
                                        AppContextUtil.getString(R.string.hyest_service_error));
                            }
                        }
                        exception = new InternalServerException(entry);
                    } else {
                        exception = new EleSearchTagBizException(retrofitError.getMessage());
                    }
                } else {
                    exception = new EleSearchTagBizException(retrofitError.getMessage());
                }
                break;
            // This default branch catches every kind not listed above, such as Retrofit's
            // UNEXPECTED kind.
            default:
                exception = new SysException(
                        AppContextUtil.getString(R.string.hyest_network_low));
                break;
        }
        return exception;
    }
}

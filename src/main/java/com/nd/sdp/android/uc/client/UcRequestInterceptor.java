/*
 * Lets a caller replace a Retrofit request with a changed one before it is sent.
 */
package com.nd.sdp.android.uc.client;

import retrofit.client.Request;

/**
 * 调用者改造原始请求的拦截器，在加入UC鉴权头之前执行
 */
public interface UcRequestInterceptor {
    Request interceptUcRequest(Request request);
}

package com.nd.hy.android.platform.course.data.protocol;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * Description: 用于提供Http通信需要的一些配置
 */
public interface IClientConfig {

    /**
     * Http请求需要的基本 url
     */
    @NonNull
    String getBaseUrl();

    /**
     * 提供Http请求需要的Client与OkClient二选一注入
     *
     * @return Retrofit Client
     */
    Client onCreateClient();

    /**
     * 提供Http请求返回的Json解析的ObjectMapper
     *
     * @return Jackson ObjectMapper
     */
    ObjectMapper onCreateObjectMapper();

    /**
     * 提供Http的RequestInterceptor,请注意若该类有用到OkClient请合二而一
     *
     * @return Retrofit RequestInterceptor
     */
    RequestInterceptor onCreateRequestInterceptor();
}

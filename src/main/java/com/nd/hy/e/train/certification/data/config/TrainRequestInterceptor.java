/*
 * Adds an X-Gaea-Authorization header carrying the synced app key to every outgoing Retrofit
 * request.
 */
package com.nd.hy.e.train.certification.data.config;

import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

/**
 * <p>
 * <b>Summary：</b>
 * 请求拦截器
 * </p>
 *
 */
public class TrainRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        String appkey = ElearningConfigs.getSyncAppKey();
        // A missing key still sends the header with an empty id rather than skipping it.
        if (appkey == null) {
            appkey = "";
        }
        String authentication = "GAEA id=\"" + appkey + "\"";
        request.addHeader("X-Gaea-Authorization", authentication);
    }

}

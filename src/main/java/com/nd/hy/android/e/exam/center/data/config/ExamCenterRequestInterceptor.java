/*
 * Adds an X-Gaea-Authorization header to each request Retrofit sends, in the form GAEA id="key",
 * where key is the sync app key read at request time.
 */
package com.nd.hy.android.e.exam.center.data.config;

import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

public class ExamCenterRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        String gaeaAuthorization = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
        request.addHeader("X-Gaea-Authorization", gaeaAuthorization);
    }
}

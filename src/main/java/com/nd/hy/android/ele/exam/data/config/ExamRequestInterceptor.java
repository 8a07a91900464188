/*
 * Adds headers to each outgoing Retrofit request from the shared ExamDataConfig: first a GAEA
 * authorization header carrying the app key when the platform is E_LEARNING, then each entry of
 * the configured header map.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.hy.android.ele.exam.data.common.PlatformType;
import com.nd.hy.android.frame.ElearningConfigs;

import java.util.HashMap;

import retrofit.RequestInterceptor;

public class ExamRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        // ExamDataConfig.setInstance must have run before the first request, because the result of
        // getInstance() is used here without a null check.
        if (ExamDataConfig.getInstance().getPlatformType() ==  PlatformType.E_LEARNING) {
            String gaeaAuthorization = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
            request.addHeader("X-Gaea-Authorization", gaeaAuthorization);
        }
        HashMap<String, String> map = ExamDataConfig.getInstance().getRequestHeaderMap();
        if (map!=null){
            for (String key:map.keySet()){
                request.addHeader(key, map.get(key));
            }
        }
    }
}

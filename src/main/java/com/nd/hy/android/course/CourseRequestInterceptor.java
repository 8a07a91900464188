package com.nd.hy.android.course;

import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

/**
 * 课程栈请求拦截器
 */
public class CourseRequestInterceptor implements RequestInterceptor {
    /**
     * Called to update the provided {@link com.nd.hy.android.course.CourseRequestInterceptor.RequestFacade} with
     * data to be attached to the outgoing request.
     */
    @Override
    public void intercept(RequestFacade request) {
        String syncAppKey = ElearningConfigs.getSyncAppKey();
        if (syncAppKey == null) {
            syncAppKey = "";
        }
        // The header value has the form GAEA id="<key>". A null key becomes an empty id so the
        // header is always sent.
        request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + syncAppKey + "\"");
    }
}

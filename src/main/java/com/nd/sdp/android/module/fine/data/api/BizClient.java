/*
 * Prepares one shared RestAdapter.Builder for the module's API calls, configured once in the
 * enum's static initialiser. The builder sends requests through UcClient, logs at BASIC level to
 * Logcat under "Recommend", converts bodies with StringOrJsonConverter, adds a GAEA authorization
 * header to each request and maps failures through BasicErrorHandler. Callers obtain it via
 * getBuilder and still have to set an endpoint before building.
 */
package com.nd.sdp.android.module.fine.data.api;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public enum BizClient {
    INSTANCE;

    private static final String TAG = "Recommend";

    private static Class<?> CLS_BUILDER;
    private static RequestInterceptor interceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {

            // The app key is read on every request, so a key set after class loading is still
            // used; a key k gives the value GAEA id="k".
            String VALUE_AUTH = String.format("GAEA id=\"%s\"", ElearningConfigs.getSyncAppKey());
            request.addHeader("X-Gaea-Authorization", VALUE_AUTH);
        }
    };

    private static RestAdapter.Builder sBuilder;

    static {
        // Turns off HTTP keep-alive connection reuse for the whole process, not just this client.
        System.setProperty("http.keepAlive", "false");

        try {
            // If the class is missing the error is only printed and CLS_BUILDER stays null.
            CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // sBuilder is always null at this point, since the static block runs once when the class
        // loads.
        if (sBuilder == null) {
            sBuilder = new RestAdapter.Builder()
                    .setClient(new UcClient())
                    .setLog(new LogcatLogger())//输出请求信息的位置
                    .setConverter(new StringOrJsonConverter(ObjectMapperUtils.getMapperInstance()))//对获取源数据的转换方式
                    .setLogLevel(RestAdapter.LogLevel.BASIC)//NONE 头 头和体
                    .setRequestInterceptor(interceptor)//检验Header
                    .setErrorHandler(new BasicErrorHandler());//异常处理器
        }
    }

    private static class LogcatLogger implements RestAdapter.Log {

        @Override
        public void log(String msg) {
            Log.d(TAG, msg);
        }
    }

    public static RestAdapter.Builder getBuilder() {
        return sBuilder;
    }

}

/*
 * Builds one shared Retrofit RestAdapter.Builder when the class loads. It sends requests through
 * UcClient, logs everything to Logcat, converts bodies with the string-aware Jackson converter and
 * maps failures through BasicErrorHandler.
 */
package com.nd.sdp.android.mutual.frame.service;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RestAdapter;

public enum BizClient {
    INSTANCE;

    private static final String TAG = "Mutual";
    private static Class CLS_BUILDER;
    private static RestAdapter.Builder sBuilder;

    static {
        // Turns off HTTP keep-alive for the whole process before any request runs, so connections
        // are not reused.
        System.setProperty("http.keepAlive", "false");

        try {
            // The lookup result is only stored here; a missing class just prints a stack trace and
            // leaves the field null.
            CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (sBuilder == null) {
            sBuilder = new RestAdapter.Builder()
                    .setClient(new UcClient())
                    .setLog(new LogcatLog())
                    .setConverter(new StringAwareJacksonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setErrorHandler(new BasicErrorHandler());
        }
    }

    /**
     * Every caller gets the same mutable builder, so settings one caller changes are seen by later
     * callers.
     */
    public static RestAdapter.Builder getBuilder() {
        return sBuilder;
    }

    private static class LogcatLog implements RestAdapter.Log {
        @Override
        public void log(String message) {
            Log.d(TAG, message);
        }
    }
}

package com.nd.hy.android.frame.data.manager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Stand-in for the e-learning frame's data manager: gives the service API on the chosen platform
 * ({@link ElearningConfigs#PLATFORM}), made again when the platform changes.
 */
public final class BaseManager {

    private static BizApi sBizApi;
    private static String sBaseUrl;

    private BaseManager() {
    }

    public static synchronized BizApi getBizApi() {
        String baseUrl = ElearningConfigs.PLATFORM.getBaseUrl();
        if (sBizApi == null || !baseUrl.equals(sBaseUrl)) {
            ObjectMapper mapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            sBizApi = new RestAdapter.Builder()
                    .setEndpoint(baseUrl)
                    .setConverter(new JacksonConverter(mapper))
                    .build()
                    .create(BizApi.class);
            sBaseUrl = baseUrl;
        }
        return sBizApi;
    }
}

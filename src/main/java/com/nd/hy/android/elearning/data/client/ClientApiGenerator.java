package com.nd.hy.android.elearning.data.client;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.elearning.data.common.JsonConverter;
import com.nd.hy.android.elearning.data.common.RetrofitErrorHandler;
import com.nd.sdp.android.uc.client.UcUrlConnectionClient;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds the retrofit client of an e-learning service interface: JSON through Jackson, the
 * service's errors through RetrofitErrorHandler, each request signed as the signed-in user (the
 * service answers per user: its trains joined, its studies). The address is the app's ElearningBaseUrl setting
 * where the app binds one, else the platform's.
 */
public class ClientApiGenerator {

    public static final String BASE_URL_ARGUMENT = "ElearningBaseUrl";

    public static <T> T buildApi(Class<T> apiClass, final String baseUrl, RequestInterceptor interceptor) {
        return new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        Object bound = GlobalHttpConfig.getArgument(BASE_URL_ARGUMENT);
                        return bound != null ? bound.toString() : baseUrl;
                    }

                    @Override
                    public String getName() {
                        return BASE_URL_ARGUMENT;
                    }
                })
                .setClient(new UcUrlConnectionClient())
                .setRequestInterceptor(interceptor)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler())
                .build()
                .create(apiClass);
    }
}

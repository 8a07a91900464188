/*
 * Builds a retrofit client for any interface. buildApi wires an endpoint, the caller's
 * interceptor, a JsonConverter over the shared Jackson mapper and a RetrofitErrorHandler, then
 * creates the proxy for apiClass.
 */
package com.nd.hy.android.ele.platform.data.client;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.platform.data.common.JsonConverter;
import com.nd.hy.android.ele.platform.data.common.RetrofitErrorHandler;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Builds the retrofit client of the resource service: JSON through Jackson, errors through
 * RetrofitErrorHandler. The service's address is the app's ResourceBaseUrl setting where the app
 * binds one, else the platform's.
 */
public class ClientApiGenerator {

    public static final String BASE_URL_ARGUMENT = "ResourceBaseUrl";

    public static <T> T buildApi(Class<T> apiClass, final String baseUrl, RequestInterceptor interceptor, Client client) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        // This is looked up whenever retrofit asks the endpoint for its URL, so a
                        // ResourceBaseUrl argument bound in GlobalHttpConfig overrides baseUrl,
                        // and its toString() is used as-is.
                        Object bound = GlobalHttpConfig.getArgument(BASE_URL_ARGUMENT);
                        return bound != null ? bound.toString() : baseUrl;
                    }

                    @Override
                    public String getName() {
                        // The endpoint's name is the same argument key.
                        return BASE_URL_ARGUMENT;
                    }
                })
                .setRequestInterceptor(interceptor)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler());
        // With a null client, retrofit falls back to its default HTTP client.
        if (client != null) {
            builder.setClient(client);
        }
        return builder.build().create(apiClass);
    }
}

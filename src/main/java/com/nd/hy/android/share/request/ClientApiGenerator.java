/*
 * Assembles a retrofit RestAdapter for a given interface, base address and interceptor, and
 * returns that interface's implementation.
 */
package com.nd.hy.android.share.request;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.share.request.common.JsonConverter;
import com.nd.hy.android.share.request.common.RetrofitErrorHandler;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;

/**
 * Builds the share gateway's retrofit client: JSON through Jackson, errors through
 * RetrofitErrorHandler.
 */
public class ClientApiGenerator {

    /**
     * Each call builds a new adapter and a new JsonConverter, so nothing is shared between the
     * proxies this returns.
     */
    public static <T> T buildApi(Class<T> apiClass, String baseUrl, RequestInterceptor interceptor, Client client) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setRequestInterceptor(interceptor)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new RetrofitErrorHandler());
        // A null client leaves retrofit's default HTTP client in place; only a non-null one
        // replaces it.
        if (client != null) {
            builder.setClient(client);
        }
        return builder.build().create(apiClass);
    }
}

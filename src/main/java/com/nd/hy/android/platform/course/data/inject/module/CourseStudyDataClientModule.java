/*
 * Builds the Retrofit PlatformResourceApi for course data as a Dagger module whose providers are
 * all singletons. The IClientConfig gives the endpoint and may supply its own HTTP client, request
 * interceptor and Jackson mapper. When it returns null for the client or the mapper, a
 * UrlConnectionClient or the shared ObjectMapperUtils mapper is used instead. The mapper feeds the
 * JSON converter. The log, converter, interceptor, error handler and client all meet in
 * provideClientApi, which builds the adapter and creates the API from it.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.platform.course.data.common.JsonConverter;
import com.nd.hy.android.platform.course.data.common.SimpleErrorHandler;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.Converter;

@dagger.Module
public class CourseStudyDataClientModule {

    /**
     * Every provider reads from this config, so it must be set before any binding is requested.
     */
    @NonNull
    IClientConfig mClientConfig;

    public CourseStudyDataClientModule(@NonNull IClientConfig clientConfiguration) {
        mClientConfig = clientConfiguration;
    }

    @Provides
    @Singleton
    public PlatformResourceApi provideClientApi(RestAdapter.Log log, Converter converter, @Nullable RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        // The FULL log level sends request and response lines, headers and bodies to the log
        // provided below.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL);
        //拦截器不一定有值
        if (interceptor != null) {
            builder.setRequestInterceptor(interceptor);
        }
        RestAdapter adapter = builder.build();
        return adapter.create(PlatformResourceApi.class);
    }

    /**
     * Read only when the singleton API is built, so a later change to the config's URL does not
     * reach an API that already exists.
     */
    private String getBaseUrl() {
        return mClientConfig.getBaseUrl();
    }

    @Provides
    @Singleton
    public Client provideClient() {
        // A null from the config falls back to Retrofit's URL-connection client, so this binding
        // is never null.
        Client client = mClientConfig.onCreateClient();
        if (client == null) {
            client = new UrlConnectionClient();
        }
        return client;
    }

    @Provides
    @Singleton
    @Nullable
    public RequestInterceptor provideRequestInterceptor() {
        // May return null; the @Nullable mark lets that null pass on, and provideClientApi then
        // skips the interceptor.
        return mClientConfig.onCreateRequestInterceptor();
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                // Every Retrofit log line goes to the Android debug log under the tag "data log".
                Log.d("data log", message);
            }
        };
    }

    @Provides
    @Singleton
    public Converter provideConverter(ObjectMapper objectMapper) {
        return new JsonConverter(objectMapper);
    }

    @Provides
    @Singleton
    public ObjectMapper providerObjectMapper() {
        // A null from the config falls back to the shared mapper from ObjectMapperUtils.
        ObjectMapper mapper = mClientConfig.onCreateObjectMapper();
        if (mapper == null) {
            mapper = ObjectMapperUtils.getMapperInstance();
        }
        return mapper;
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new SimpleErrorHandler();
    }

}

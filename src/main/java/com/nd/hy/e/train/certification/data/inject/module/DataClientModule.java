/*
 * Builds the Retrofit REST client for the certification data layer through Dagger. Five small
 * providers each supply one piece: HTTP client, request interceptor, log sink, JSON converter and
 * error handler. provideClientApi takes all five as parameters and assembles a RestAdapter from
 * them. Every provider is @Singleton, so within one component each piece and the resulting
 * ClientApi are built once and then shared. The endpoint is read from the
 * TrainCertificationPlatform singleton when the ClientApi is first built.
 */
package com.nd.hy.e.train.certification.data.inject.module;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.e.train.certification.data.common.BasicErrorHandler;
import com.nd.hy.e.train.certification.data.common.JsonConverter;
import com.nd.hy.e.train.certification.data.config.TrainCertificationPlatform;
import com.nd.hy.e.train.certification.data.config.TrainRequestInterceptor;
import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

/**
 * 数据客户端模块
 */
@Module
public class DataClientModule {


    @Provides
    @Singleton
    public ClientApi provideClientApi(RestAdapter.Log log,
                                      Converter converter,
                                      RequestInterceptor requestInterceptor,
                                      ErrorHandler errorHandler,
                                      Client client) {
        // Read only once here; because the result is a singleton, a base URL changed after first
        // injection is not picked up by the cached ClientApi.
        TrainCertificationPlatform config = TrainCertificationPlatform.getInstance();
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(config.getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return adapter.create(ClientApi.class);
    }


    @Provides
    @Singleton
    public Client provideClient() {
        return new UcClient();
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new TrainRequestInterceptor();
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        RestAdapter.Log log = new RestAdapter.Log() {
            @Override
            public void log(String s) {
                // Every line Retrofit logs goes to the Android debug log under this tag.
                Log.d("e-train-certification", s);
            }
        };

        return log;
    }

    @Provides
    @Singleton
    public Converter provideConverter() {
        // Retrofit passes request and response bodies through this converter, which wraps the
        // mapper returned by ObjectMapperUtils.getMapperInstance().
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }


}

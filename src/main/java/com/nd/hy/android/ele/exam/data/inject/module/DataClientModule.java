/*
 * Supplies the exam data layer's Retrofit ClientApi and each piece it is built from as Dagger
 * singletons. provideClientApi takes the log, converter, request interceptor, error handler and
 * HTTP client that the other providers make, and joins them in one RestAdapter. Every request made
 * through the ClientApi therefore goes through these same shared instances.
 */
package com.nd.hy.android.ele.exam.data.inject.module;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.common.BasicErrorHandler;
import com.nd.hy.android.ele.exam.data.common.JsonConverter;
import com.nd.hy.android.ele.exam.data.config.ExamDataConfig;
import com.nd.hy.android.ele.exam.data.config.ExamRequestInterceptor;
import com.nd.hy.android.ele.exam.data.service.api.ClientApi;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

@Module
public class DataClientModule {
    @Singleton
    @Provides
    public ClientApi provideClientApi(RestAdapter.Log log,
                                          Converter converter,
                                          RequestInterceptor requestInterceptor,
                                          ErrorHandler errorHandler,
                                          Client client) {
        // The endpoint is read from ExamDataConfig only when this singleton is first built. A base
        // URL set on ExamDataConfig after the first injection does not reach this client.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ExamDataConfig.getInstance().getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Retrofit returns a proxy of the ClientApi interface that turns each method call into a
        // request on the adapter above.
        return restAdapter.create(ClientApi.class);
    }

    @Singleton
    @Provides
    public Client provideClient() {
        return new UcClient();
    }

    @Singleton
    @Provides
    public RequestInterceptor provideRequestInterceptor() {
        return new ExamRequestInterceptor();
    }

    @Singleton
    @Provides
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                Log.d("ele-exam-data", message);
            }
        };
    }

    @Singleton
    @Provides
    public Converter provideConverter() {
        // The converter wraps the shared mapper from ObjectMapperUtils, so its settings govern how
        // request and response bodies are read and written.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Singleton
    @Provides
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }
}

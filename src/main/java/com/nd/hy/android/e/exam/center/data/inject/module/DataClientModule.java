/*
 * Provides the parts of one Retrofit RestAdapter for the exam center service and builds ClientApi
 * from them; each part is a singleton within its component. Requests go through UcClient and
 * ExamCenterRequestInterceptor, bodies are converted by JsonConverter with the shared
 * ObjectMapper, and failures go to BasicErrorHandler. The endpoint is read from
 * ExamCenterDataConfig only when ClientApi is built, so the base URL must be configured before
 * then.
 */
package com.nd.hy.android.e.exam.center.data.inject.module;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.e.exam.center.data.common.BasicErrorHandler;
import com.nd.hy.android.e.exam.center.data.common.JsonConverter;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterRequestInterceptor;
import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;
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
 * 考试中心服务的请求客户端：地址取自 ExamCenterDataConfig，用户认证由 UcClient 加上
 */
@Module
public class DataClientModule {

    @Provides @Singleton public ClientApi provideClientApi(RestAdapter.Log log, Converter converter,
            RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        // LogLevel NONE means Retrofit writes nothing to the log provided below; the debug output
        // only appears if this level is raised.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ExamCenterDataConfig.getInstance().getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        return restAdapter.create(ClientApi.class);
    }

    @Provides @Singleton public Client provideClient() {
        return new UcClient();
    }

    @Provides @Singleton public RequestInterceptor provideRequestInterceptor() {
        return new ExamCenterRequestInterceptor();
    }

    @Provides @Singleton public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override public void log(String message) {
                // Messages go to logcat at debug level under the exam-center tag.
                Log.d("ele-exam-center", message);
            }
        };
    }

    @Provides @Singleton public Converter provideConverter() {
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides @Singleton public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }
}

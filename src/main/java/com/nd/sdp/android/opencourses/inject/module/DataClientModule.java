/*
 * Provides the parts of a Retrofit 1 client and assembles them into a ClientApi. The parts are a
 * JSON converter, a debug logger, an interceptor that adds an app-key authorization header, an
 * HTTP client and an error handler. Every method is singleton-scoped, so a component creates each
 * object once.
 */
package com.nd.sdp.android.opencourses.inject.module;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.sdp.android.opencourses.common.AppFactoryConf;
import com.nd.sdp.android.opencourses.common.JsonConverter;
import com.nd.sdp.android.opencourses.excption.BasicErrorHandler;
import com.nd.sdp.android.opencourses.service.api.ClientApi;
import com.nd.sdp.android.uc.client.UcOkClient;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

@dagger.Module
public class DataClientModule {

    @Provides
    @Singleton
    public ClientApi provideClientApi(Converter converter, RestAdapter.Log log,
                                      RequestInterceptor requestInterceptor, Client client, ErrorHandler errorHandler) {
        // The base URL is read once, when the component first builds the ClientApi; later changes
        // to it do not reach the cached adapter.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(AppFactoryConf.PLATFORM.getBaseUrl())
                .setLog(log)
                .setClient(client)
                .setConverter(converter)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        return restAdapter.create(ClientApi.class);
    }

    @Provides
    @Singleton
    public Client provideClient() {
        return new UcOkClient();
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The app key is read on every request rather than when the interceptor is
                // created, so the header follows its current value; an app key k yields GAEA
                // id="k".
                String headValue = "GAEA id=\"" + AppFactoryConf.getAppKey() + "\"";
                request.addHeader("X-Gaea-Authorization", headValue);
            }
        };
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String msg) {
                // Messages go to logcat at debug level under this tag.
                android.util.Log.d("open course log", msg);
            }
        };
    }

    @Provides
    @Singleton
    public Converter provideConverter() {
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }
}

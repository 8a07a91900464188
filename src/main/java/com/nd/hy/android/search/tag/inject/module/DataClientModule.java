/*
 * Dagger module that assembles the Retrofit client behind ClientApi. provideClientApi takes the
 * other five provided objects (a Logcat logger, a JSON converter on the shared ObjectMapper, a
 * header-adding interceptor, a basic error handler and a custom HTTP client) and builds a
 * RestAdapter aimed at the platform's base URL. LogcatRestLog and TerminalCodeInterceptor delegate
 * to the two package-private static helpers, so the log tag and the header are defined in this
 * class.
 */
package com.nd.hy.android.search.tag.inject.module;

import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.search.tag.common.BasicErrorHandler;
import com.nd.hy.android.search.tag.common.JsonConverter;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.service.EleSearchTagUcClient;
import com.nd.hy.android.search.tag.service.api.ClientApi;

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

    @Provides
    @Singleton
    public ClientApi provideClientApi(RestAdapter.Log logger,
                                      Converter converter,
                                      RequestInterceptor requestInterceptor,
                                      ErrorHandler errorHandler,
                                      Client client) {
        final EleSearchTagPlatform platform = EleSearchTagPlatform.getInstance();



        // The endpoint is read from the platform singleton when this method runs. FULL level sends
        // the headers and bodies of each request and response to the logger, which writes them to
        // Logcat.
        final RestAdapter adapter = new RestAdapter.Builder().setEndpoint(platform.getBaseUrl())
                                                             .setLog(logger)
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
        return new EleSearchTagUcClient();
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return TerminalCodeInterceptor.getInstance();
    }

    /**
     * TerminalCodeInterceptor calls this for every outgoing request. The header value depends only
     * on whether the device is a tablet: 3002 on a tablet, 3001 otherwise.
     */
    static void addTerminalCodeHeader(RequestInterceptor.RequestFacade request) {

        if (AndroidUtil.isTabletDevice()) {
            request.addHeader("x-terminal-code", "3002");
        } else {
            request.addHeader("x-terminal-code", "3001");
        }
    }

    static void logDebugMessage(String message) {
        Log.d("ele-search-tag", message);
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return LogcatRestLog.getInstance();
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

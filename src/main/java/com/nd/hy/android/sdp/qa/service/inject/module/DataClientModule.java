/*
 * Defines how the question service's REST client is put together. The module supplies a JSON
 * converter, an error handler, a debug logger, a Client and a request interceptor that signs each
 * request with the app key. It also supplies a config that points at the current platform.
 * provideClientApi combines these into a Retrofit proxy for ClientApi. Every method is marked
 * singleton, so a component that caches them, as DaggerProDataComponent does, builds each one
 * once.
 */
package com.nd.hy.android.sdp.qa.service.inject.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.service.common.BasicErrorHandler;
import com.nd.hy.android.sdp.qa.service.common.JsonConverter;
import com.nd.hy.android.sdp.qa.service.exception.BizException;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;
import com.nd.hy.android.sdp.qa.service.protocol.IClientConfig;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.UcClient;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

@dagger.Module
public class DataClientModule {
    private static final String TAG = DataClientModule.class.getSimpleName();

    @Provides
    @Singleton
    public ClientApi provideClientApi(IClientConfig config, RestAdapter.Log log, Converter converter, RequestInterceptor interceptor, ErrorHandler errorHandler, Client client) {
        // The endpoint is read from the config once, here, so a platform change after the adapter
        // exists doesn't change it. Log level BASIC sends only request lines and response status
        // to the supplied log.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(config.getBaseUrl())
                .setLog(log)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        // Retrofit turns each annotated ClientApi method into an HTTP call that uses the settings
        // above.
        return adapter.create(ClientApi.class);
    }

    @Provides
    @Singleton
    public Client provideClient() {
        return new UcClient();
    }

    @Provides
    @Singleton
    public IClientConfig provideConfig() {
        return new IClientConfig() {
            @Override
            public String getBaseUrl() {
                // Read on each call from the current platform in EleQaConfig.
                return EleQaConfig.getInstance().getPlatform().getBaseUrl();
            }
        };
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The key is read on every request, so a key set after startup is picked up. An
                // empty or null key throws BizException with a localized failure text, and the
                // call fails instead of going out unsigned.
                String appKey = ElearningConfigs.getSyncAppKey();
                if (TextUtils.isEmpty(appKey)) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
                Log.d(TAG, "appkey present");
                // With an app key of abc, the header value is GAEA id="abc": the key wrapped in
                // escaped quotes.
                request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");
            }
        };
    }

    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String message) {
                // Every line Retrofit logs at BASIC level goes to Android's debug log under the
                // tag "data log".
                Log.d("data log", message);
            }
        };
    }

    @Provides
    @Singleton
    public Converter provideConverter() {
        // Request and response bodies are converted to and from JSON through the ObjectMapper
        // returned by ObjectMapperUtils.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }
}

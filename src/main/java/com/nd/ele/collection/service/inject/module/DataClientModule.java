/*
 * Dagger module that builds the Retrofit REST interface, with one instance of each part marked
 * @Singleton: a base-URL config, HTTP client, request interceptor, logger, JSON converter and
 * error handler. provideClientApi takes the objects made by the other @Provides methods and puts
 * them into a RestAdapter, then creates the ClientApi proxy from it. The interceptor runs on each
 * request and adds an authorization header built from the sync app key. It stops the request when
 * no key is set.
 */
package com.nd.ele.collection.service.inject.module;

import android.text.TextUtils;
import android.util.Log;

import com.nd.ele.collection.R;
import com.nd.ele.collection.config.EleCollectionConfig;
import com.nd.ele.collection.service.common.BasicErrorHandler;
import com.nd.ele.collection.service.common.JsonConverter;
import com.nd.ele.collection.service.exception.BizException;
import com.nd.ele.collection.service.protocol.ClientApi;
import com.nd.ele.collection.service.protocol.IClientConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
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

    /**
     * Log tag used by the request interceptor.
     */
    private static final String TAG = DataClientModule.class.getSimpleName();

    /**
     * 获取ClientApi对象
     */
    @Provides
    @Singleton
    public ClientApi provideClientApi(
            IClientConfig config,
            RestAdapter.Log logger,
            Converter converter,
            RequestInterceptor requestInterceptor,
            ErrorHandler errorHandler,
            Client client) {

        // The endpoint string is read once, when this adapter is built, so a later change to the
        // platform base URL does not move this adapter.
        RestAdapter build = new RestAdapter.Builder()
                .setEndpoint(config.getBaseUrl())
                .setLog(logger)
                .setConverter(converter)
                .setClient(client)
                .setRequestInterceptor(requestInterceptor)
                .setErrorHandler(errorHandler)
                // 不记录请求头，避免授权信息写入日志
                .setLogLevel(RestAdapter.LogLevel.BASIC).build();
        // create returns a proxy, and each ClientApi call goes through the interceptor, client,
        // converter and error handler set above.
        return build.create(ClientApi.class);
    }


    /**
     * 获取Client对象
     */
    @Provides
    @Singleton
    public Client provideClient() {

        // Whatever this returns carries every request made through the adapter built in
        // provideClientApi.
        return new UcClient();

    }

    /**
     * 获取IClientConfig对象
     */
    @Provides
    @Singleton
    public IClientConfig provideConfig() {

        return new IClientConfig() {
            @Override
            public String getBaseUrl() {
                // Looked up from the config singleton on each call instead of cached, but
                // provideClientApi reads it only once.
                return EleCollectionConfig.getInstance().getPlatform().getBaseUrl();
            }
        };
    }

    /**
     * 获取RequestInterceptor对象
     */
    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {

        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Read again for each request, so a key set after the adapter is built is still
                // used.
                String appKey = ElearningConfigs.getSyncAppKey();
                if(TextUtils.isEmpty(appKey)) {
                    // A null or empty key aborts the request with a BizException that carries a
                    // localized generic failure message, so no request goes out without the
                    // header.
                    throw new BizException(AppContextUtil.getString(R.string.elecollection_operation_fail));
                }
                // The key is masked so it never reaches the log.
                Log.d(TAG, "appkey:***") ;
                // The key is wrapped in quotes, e.g. key abc gives the value GAEA id="abc".
                request.addHeader("X-Gaea-Authorization", "GAEA id=\"" + appKey + "\"");
            }
        };

    }

    /**
     * 获取logger对象
     */
    @Provides
    @Singleton
    public RestAdapter.Log providerLog() {
        return new RestAdapter.Log() {
            @Override
            public void log(String s) {
                // At BASIC level, Retrofit passes request and response summary lines here, and
                // they go to Logcat at debug level under a fixed tag.
                android.util.Log.d("data log", s);
            }
        };
    }

    /**
     * 获取converter对象
     */
    @Provides
    @Singleton
    public Converter provideConverter() {

        // Uses the shared ObjectMapper instance, so request and response JSON follow its settings.
        return new JsonConverter(ObjectMapperUtils.getMapperInstance());
    }

    /**
     * 获取ErrorHandler对象
     */
    @Provides
    @Singleton
    public ErrorHandler provideErrorHandler() {
        return new BasicErrorHandler();
    }

}

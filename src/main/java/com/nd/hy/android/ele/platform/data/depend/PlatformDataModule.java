/*
 * Dagger module that supplies the context, HTTP client, request interceptor and ClientApi that the
 * component hands to PlatformServiceManager. Constructor arguments go into fields, except the
 * platform, which goes into a static shared by every instance. provideClientApi reads that static
 * when first asked, so it picks a Retrofit API or a MockClientApi according to whichever module
 * was constructed last.
 */
package com.nd.hy.android.ele.platform.data.depend;

import android.content.Context;

import com.nd.hy.android.ele.platform.data.client.ClientApi;
import com.nd.hy.android.ele.platform.data.client.ClientApiGenerator;
import com.nd.hy.android.ele.platform.data.config.BasePlatform;
import com.nd.hy.android.ele.platform.data.config.IBasePlatform;
import com.nd.hy.android.ele.platform.data.mock.MockClientApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@Module
public class PlatformDataModule {
    private Context mContext;
    private Client mClient;
    private RequestInterceptor mInterceptor;
    /**
     * Defaults to MOCK, so reading it before any module has been constructed selects the mock API.
     */
    public static IBasePlatform PLATFORM = BasePlatform.MOCK;

    public PlatformDataModule(Context context, IBasePlatform platform, Client client) {
        // Keeping the application context means the singleton never holds an Activity alive.
        mContext = context.getApplicationContext();
        mClient = client;
        PLATFORM = platform;
    }

    public PlatformDataModule(Context context, IBasePlatform platform, Client client, RequestInterceptor requestInterceptor) {
        mContext = context.getApplicationContext();
        mClient = client;
        PLATFORM = platform;
        mInterceptor = requestInterceptor;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor interceptor, Client client) {
        if (!PLATFORM.isMock()) {
            return ClientApiGenerator.buildApi(ClientApi.class, PLATFORM.getBaseUrl(), interceptor, client);
        } else {
            return new MockClientApi(context);
        }
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        // The three-argument constructor leaves mInterceptor null. In that case a no-op
        // interceptor is returned, so this provider never yields null.
        if (mInterceptor != null) {
            return mInterceptor;
        } else {
            return new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {

                }
            };
        }
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }

}

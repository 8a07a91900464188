/*
 * Supplies what the component's providers hand out: the application context, the HTTP client, an
 * interceptor that adds an authorization header, and a ClientApi chosen by the static PLATFORM.
 * PLATFORM starts as MOCK, so a MockClientApi is built unless setPLATFORM runs before the
 * component first resolves ClientApi.
 */
package com.nd.hy.android.share.request.depend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.request.ClientApi;
import com.nd.hy.android.share.request.ClientApiGenerator;
import com.nd.hy.android.share.request.config.EleUrlSharePlatform;
import com.nd.hy.android.share.request.exception.BizException;
import com.nd.hy.android.share.request.mock.MockClientApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

@Module
public class EleShareDataModule {
    private static final String TAG = EleShareDataModule.class.getSimpleName();

    private Context mContext;
    private Client mClient;

    /**
     * 生产环境不要改成非MOCK。
     */
    static EleUrlSharePlatform PLATFORM = EleUrlSharePlatform.MOCK;

    public EleShareDataModule(Context context, Client client) {
        // Keeps the application's context, not a shorter-lived one that may have been passed in.
        mContext = context.getApplicationContext();
        mClient = client;
    }
    
    @Provides @Singleton public Context provideGlobalContext() {
        return mContext;
    }

    @Provides @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }
    
    @Provides @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor requestInterceptor, Client client) {
        // PLATFORM is read only when this runs. Because the result is cached per component,
        // changing PLATFORM afterwards does not affect that component.
        return !PLATFORM.isMock() ?
                ClientApiGenerator.buildApi(ClientApi.class, PLATFORM.getBaseUrl(), requestInterceptor, client) :
                new MockClientApi(context);
    }

    @Provides @Singleton public RequestInterceptor provideRequestInterceptor() {

        return new RequestInterceptor() {
            // Runs for each request. A null or empty app key throws BizException and stops the
            // request. A key of abc becomes the header value GAEA id="abc".
            @Override public void intercept(RequestFacade request) {
                String appKey = ElearningConfigs.getSyncAppKey();
                if (TextUtils.isEmpty(appKey)) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_share_operation_fail));
                }
                Log.d(TAG, "appkey present");
                request.addHeader("X-Gaea-Authorization", "GAEA id=\""+appKey+"\"");
            }
        };
    }

    public static EleUrlSharePlatform getPLATFORM() {
        return PLATFORM;
    }

    /**
     * Affects only ClientApi instances created after this call.
     */
    public static void setPLATFORM(EleUrlSharePlatform PLATFORM) {
        EleShareDataModule.PLATFORM = PLATFORM;
    }
}

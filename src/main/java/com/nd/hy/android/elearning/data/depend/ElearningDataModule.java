/*
 * Supplies the data layer's singletons: the application context, a background executor with an
 * RxJava scheduler built on it, and two REST client APIs. Each client API is either built against
 * the platform's base URL or replaced by a mock. Both request interceptors run the same routine,
 * which lazily fills the platform's project and client ids from the configured app key. It then
 * adds an app_id query parameter to each request passing through them. Every provider reads the
 * static PLATFORM, so its value when a client is first built decides the URLs and mocks.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.config.ElePlatform;
import com.nd.hy.android.elearning.data.config.IPlatform;
import com.nd.hy.android.elearning.data.config.ProjectAppIdPair;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.mock.MockClientApi;
import com.nd.hy.android.elearning.data.mock.MockOldClientApi;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Executor;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@Module
@SuppressWarnings("unused")
public class ElearningDataModule {

    public static final String TAG = ElearningDataModule.class.getSimpleName();
    public static final int MAX_THREAD_NUM = 5;

    /**
     * Shared mutable platform setting. Client providers read it for base URLs and mock flags, and
     * handleAppKey writes the resolved ids into it.
     */
    @Restore
    public static IPlatform PLATFORM = ElePlatform.RELEASE;

    @Provides
    @Singleton
    public Scheduler provideServiceScheduler(Executor executorService) {
        return Schedulers.from(executorService);
    }

    @Provides
    @Singleton
    public Executor provideServiceExecutor() {
        return new BackgroundThreadExecutor(MAX_THREAD_NUM, "Elearning Network Thread - ");
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return AppContextUtil.getContext();
    }


    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, @Named("now") RequestInterceptor interceptor) {
        // The choice is made once per component because the binding is a singleton, so toggling
        // the mock flag afterwards does not rebuild the client.
        if (!PLATFORM.isMockClient()) {
            return ClientApiGenerator.buildApi(ClientApi.class, PLATFORM.getBaseUrl(), interceptor);
        }
        return new MockClientApi(context);
    }

    @Provides
    @Singleton
    public OldClientApi providerOldClientApi(Context context, @Named("old") RequestInterceptor interceptor) {
        if (!PLATFORM.isMockOldClient()) {
            return ClientApiGenerator.buildApi(OldClientApi.class, PLATFORM.getOldBaseUrl(), interceptor);
        }

        return new MockOldClientApi(context);
    }

    @Provides
    @Named("old")
    @Singleton
    public RequestInterceptor provideOldClientRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                interceptRequest(request);
            }
        };
    }

    /**
     * The "old" and "now" qualifiers keep the two interceptors distinct for injection, even though
     * both delegate to interceptRequest.
     */
    @Provides
    @Named("now")
    @Singleton
    public RequestInterceptor provideClientRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                interceptRequest(request);
            }
        };
    }


    private void interceptRequest(RequestInterceptor.RequestFacade request) {
        // Must run before the client id is read, since handleAppKey may be what sets it. A
        // BizException thrown there propagates out of intercept unchecked.
        handleAppKey();
        request.addEncodedQueryParam("app_id", String.valueOf(PLATFORM.getClientId()));
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return new UrlConnectionClient();
    }

    /**
     * Synchronized on the module, so concurrent requests see the project id once another has set
     * it; the method does nothing while that id is non-empty. Example: a pair yielding project id
     * "12" and app id "abc" leaves PLATFORM with "12" and client id 0, and Config with 12.
     */
    private synchronized void handleAppKey() throws BizException {
        if (TextUtils.isEmpty(PLATFORM.getProjectId())) {
            String appKeyStr = ElearningConfigs.getSyncSrcKey();
            if (TextUtils.isEmpty(appKeyStr)) {
                throw new BizException("appKey is null !");
            }

            ProjectAppIdPair appIdPair = new ProjectAppIdPair(appKeyStr);
            String projectId = appIdPair.getProjectId();
            String appId = appIdPair.getAppId();

            int clientId;
            try {
                // A null or non-numeric app id falls back to client id 0 instead of failing the
                // request.
                clientId = Integer.parseInt(appId);
            } catch (Exception e) {
                clientId = 0;
                Log.d(TAG, "appid is null !");
            }

            PLATFORM.setProjectId(projectId);
            PLATFORM.setClientId(clientId);
            try {
                Config.setProjectId(Integer.parseInt(projectId));
            } catch (Exception e) {
                //ignore
            }
        }
    }
}

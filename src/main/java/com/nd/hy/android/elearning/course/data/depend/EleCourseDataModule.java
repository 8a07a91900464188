/*
 * Supplies the context, HTTP client, request interceptor and ClientApi that the data component
 * wires together, each marked @Singleton. The choice of API depends on mPlatform. A non-mock
 * platform gets a remote API built for its base URL with the provided interceptor and client. A
 * mock platform gets a MockClientApi over the context.
 */
package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.course.data.config.CoursePlatform;
import com.nd.hy.android.elearning.course.data.config.EleCoursePlatform;
import com.nd.hy.android.elearning.course.data.mock.MockClientApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * Module提供被依赖的类
 * 设置测试数据方式:
 * 1.[mPlatform,mClient]构造对象
 * 2.设置mPlatform,EleCoursePlatform.MOCK平台测试
 */
@Module
public class EleCourseDataModule {
    private Context mContext;
    private Client mClient;
    private RequestInterceptor mInterceptor;
    /**
     * Both constructors overwrite this default with their platform argument, so it holds only
     * until construction finishes.
     */
    public  CoursePlatform mPlatform = EleCoursePlatform.MOCK;

    /**
     * With no interceptor argument, mInterceptor stays null and provideRequestInterceptor falls
     * back to a do-nothing one. Only the application context is kept, not the context passed in.
     */
    public EleCourseDataModule(Context context, CoursePlatform platform, Client client) {
        mContext = context.getApplicationContext();
        mClient = client;
        mPlatform = platform;
    }

    public EleCourseDataModule(Context context, CoursePlatform platform, Client client,
                               RequestInterceptor interceptor) {
        mContext = context.getApplicationContext();
        mClient = client;
        mInterceptor = interceptor;
        mPlatform = platform;
    }

    @Provides
    @Singleton
    public Context provideGlobalContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public Client provideOkHttpClient() {
        return mClient;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor() {
        // When no interceptor was given, this returns one whose intercept leaves each request
        // unchanged.
        return mInterceptor != null ? mInterceptor : new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
            }
        };
    }

    @Provides
    @Singleton
    public ClientApi provideClientApi(Context context, RequestInterceptor interceptor,
                                      Client client) {
        return !mPlatform.isMock() ? ClientApiGenerator.buildApi(ClientApi.class, mPlatform
                .getBaseUrl(), interceptor, client) : new MockClientApi(context);
    }


}

/*
 * Fills a BaseManager's mApi and mLog fields from two providers, as happens when BaseManager's
 * constructor calls inject(this) on the data component; create is a static factory for the same
 * injector.
 */
package com.nd.hy.android.e.exam.center.data.service.manager;

import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
    private final Provider<ClientApi> mApiProvider;
    private final Provider<RestAdapter.Log> mLogProvider;

    public BaseManager_MembersInjector(Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
        // These asserts run only when assertions are enabled; otherwise a null provider is
        // accepted here and fails later in injectMembers.
        assert mApiProvider != null;
        this.mApiProvider = mApiProvider;  
        assert mLogProvider != null;
        this.mLogProvider = mLogProvider;  
    }

    @Override  
    public void injectMembers(BaseManager instance) {
        if (instance == null) {  
            throw new NullPointerException("Cannot inject members into a null reference");  
        }  
    instance.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();  
    }

    public static MembersInjector<BaseManager> create(Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
        return new BaseManager_MembersInjector(mApiProvider, mLogProvider);
    }
}

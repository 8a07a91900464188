/*
 * Fills a BaseManager's API client and log fields from two Dagger providers: create wraps the
 * providers, and injectMembers stores one get() result from each provider into the given instance.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.service.api.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<ClientApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseManager_MembersInjector(Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
    // These asserts run only when JVM assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
  }

  @Override
  public void injectMembers(BaseManager instance) {  
    // A null target is rejected before either provider is asked for a value.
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

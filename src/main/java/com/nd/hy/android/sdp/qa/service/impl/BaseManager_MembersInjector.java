/*
 * Fills the mApi and mLog fields of BaseManager from two providers. The providers are checked for
 * null only when Java assertions are enabled, and a null target throws NullPointerException. Each
 * injectMembers call asks both providers again, so whether managers share one ClientApi depends on
 * how the providers are scoped.
 */
package com.nd.hy.android.sdp.qa.service.impl;

import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<ClientApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseManager_MembersInjector(Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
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

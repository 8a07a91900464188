/*
 * Dagger members injector for BaseManager. It holds one provider per injected field, and on each
 * injectMembers call it takes a value from each provider and writes it straight into the
 * instance's package-private fields, which is why it sits in the same package.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<EleClientApi> mEleApiProvider;
  private final Provider<ClientApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseManager_MembersInjector(Provider<EleClientApi> mEleApiProvider,
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException inside injectMembers.
    assert mEleApiProvider != null;
    this.mEleApiProvider = mEleApiProvider;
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
    // Each call asks the providers again, so whether a target gets a shared or a new object
    // depends on each provider's scope.
    instance.mEleApi = mEleApiProvider.get();
    instance.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  public static MembersInjector<BaseManager> create(Provider<EleClientApi> mEleApiProvider,
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
    return new BaseManager_MembersInjector(mEleApiProvider, mApiProvider, mLogProvider);
  }
}

/*
 * Fills the package-private mApi and mLog fields of BaseManager from two providers; it sits in the
 * same package, which is why those fields are not private.
 */
package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.protocol.PlatformResourceApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<PlatformResourceApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseManager_MembersInjector(Provider<PlatformResourceApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
    // Asserts only run with JVM assertions enabled; otherwise a null provider fails later, inside
    // injectMembers.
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
    // Asks each provider on every call, so whether managers share one API or log object depends on
    // the provider's scope.
    instance.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  public static MembersInjector<BaseManager> create(Provider<PlatformResourceApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
      return new BaseManager_MembersInjector(mApiProvider, mLogProvider);
  }
}

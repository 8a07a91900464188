/*
 * Dagger members injector that fills a BaseManager's two injected fields from the providers it was
 * built with.
 */
package com.nd.hy.android.ele.evaluation.service.impl;

import com.nd.hy.android.ele.evaluation.service.protocol.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector
    implements MembersInjector<BaseManager> {
  private final Provider<ClientApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseManager_MembersInjector(
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {

    // These asserts are checked only when assertions are enabled at run time.
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
  }

  @Override
  public void injectMembers(BaseManager instance) {
    // Injecting into a null target fails at once with a NullPointerException, before either
    // provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks both providers afresh, so whether managers share one ClientApi or Log depends
    // on how the providers are scoped.
    instance.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  /**
   * Static factory, equivalent to calling the constructor.
   */
  public static MembersInjector<BaseManager> create(
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
    return new BaseManager_MembersInjector(mApiProvider, mLogProvider);
  }
}

/*
 * Fills a BaseManager from two providers: the API goes into the static field that every instance
 * shares, and the logger into the given instance.
 */
package com.nd.hy.e.train.certification.data.service.manager;

import com.nd.hy.e.train.certification.data.service.api.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<ClientApi> mApiProvider;

  private final Provider<RestAdapter.Log> mLogProvider;

  /**
   * A null provider is caught only by assert, so the check runs only when Java assertions are
   * enabled.
   */
  public BaseManager_MembersInjector(
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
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
    // Each injection overwrites the static field, so the value from the most recent injection is
    // what every getApi() caller sees.
    BaseManager.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  public static MembersInjector<BaseManager> create(
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {  
    return new BaseManager_MembersInjector(mApiProvider, mLogProvider);
  }
}

/*
 * Sets a BaseRepository's API client and logger from two providers; the static create method pairs
 * those providers into one injector.
 */
package com.nd.ele.android.coin.certificate.data.service.repository;

import com.nd.ele.android.coin.certificate.data.service.api.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseRepository_MembersInjector implements MembersInjector<BaseRepository> {
  private final Provider<ClientApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseRepository_MembersInjector(
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
    // These asserts only fire when the JVM runs with assertions enabled. Otherwise a null provider
    // fails later, inside injectMembers.
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
  }

  @Override
  public void injectMembers(BaseRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether repositories share one client or logger
    // depends on how the providers are bound.
    instance.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  public static MembersInjector<BaseRepository> create(
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
    return new BaseRepository_MembersInjector(
        mApiProvider, mLogProvider);
  }
}

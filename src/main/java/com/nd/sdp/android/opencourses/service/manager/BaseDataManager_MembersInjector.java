/*
 * Fills BaseDataManager's injected fields from two providers. injectMembers writes the client into
 * the static field shared by all instances and the logger into the given instance.
 */
package com.nd.sdp.android.opencourses.service.manager;

import com.nd.sdp.android.opencourses.service.api.ClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BaseDataManager_MembersInjector
    implements MembersInjector<BaseDataManager> {
  private final Provider<ClientApi> mApiProvider;
  private final Provider<RestAdapter.Log> mLogProvider;

  public BaseDataManager_MembersInjector(
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
    assert mLogProvider != null;
    this.mLogProvider = mLogProvider;
  }

  @Override
  public void injectMembers(BaseDataManager instance) {
    // A null instance is rejected before any field, including the static one, is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection overwrites the static client, so getApi returns the latest provided value
    // for all managers.
    BaseDataManager.mApi = mApiProvider.get();
    instance.mLog = mLogProvider.get();
  }

  public static MembersInjector<BaseDataManager> create(
      Provider<ClientApi> mApiProvider, Provider<RestAdapter.Log> mLogProvider) {
    return new BaseDataManager_MembersInjector(mApiProvider, mLogProvider);
  }
}

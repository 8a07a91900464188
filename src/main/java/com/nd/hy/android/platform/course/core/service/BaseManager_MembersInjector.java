/*
 * Dagger members injector that sets BaseManager.mApi from a provider. create() and the constructor
 * only store the provider, and injectMembers() rejects a null target before asking the provider
 * for a value on every call.
 */
package com.nd.hy.android.platform.course.core.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseManager_MembersInjector implements MembersInjector<BaseManager> {
  private final Provider<StudyClientApi> mApiProvider;

  public BaseManager_MembersInjector(Provider<StudyClientApi> mApiProvider) {
    assert mApiProvider != null;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public void injectMembers(BaseManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApi = mApiProvider.get();
  }

  public static MembersInjector<BaseManager> create(
      Provider<StudyClientApi> mApiProvider) {
    return new BaseManager_MembersInjector(mApiProvider);
  }
}

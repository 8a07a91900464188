/*
 * Fills the three injectable fields of a BaseEleDataManager from providers. The constructor, or
 * create, stores one Provider per field. Each injectMembers call asks every provider for a value
 * and writes it straight into the package-private fields, which is why this class sits in the same
 * package as the manager.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Scheduler;

public final class BaseEleDataManager_MembersInjector implements MembersInjector<BaseEleDataManager> {
  private final Provider<ClientApi> mClientApiProvider;
  private final Provider<Scheduler> mSchedulerProvider;
  private final Provider<OldClientApi> mOldClientApiProvider;

  public BaseEleDataManager_MembersInjector(Provider<ClientApi> mClientApiProvider,
      Provider<Scheduler> mSchedulerProvider, Provider<OldClientApi> mOldClientApiProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert mClientApiProvider != null;
    this.mClientApiProvider = mClientApiProvider;
    assert mSchedulerProvider != null;
    this.mSchedulerProvider = mSchedulerProvider;
    assert mOldClientApiProvider != null;
    this.mOldClientApiProvider = mOldClientApiProvider;
  }

  @Override
  public void injectMembers(BaseEleDataManager instance) {  
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mClientApi = mClientApiProvider.get();
    instance.mScheduler = mSchedulerProvider.get();
    instance.mOldClientApi = mOldClientApiProvider.get();
  }

  public static MembersInjector<BaseEleDataManager> create(Provider<ClientApi> mClientApiProvider,
      Provider<Scheduler> mSchedulerProvider, Provider<OldClientApi> mOldClientApiProvider) {  
      return new BaseEleDataManager_MembersInjector(mClientApiProvider, mSchedulerProvider, mOldClientApiProvider);
  }
}

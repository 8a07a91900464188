/*
 * Members injector that sets the remote data source field on a BasePresenterInstance from a
 * provider. create() wraps the provider, and injectMembers copies provider.get() into the instance
 * on every call, so whether instances share one source depends on the provider.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.base;

import com.nd.ele.android.coin.certificate.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePresenterInstance_MembersInjector
  implements MembersInjector<BasePresenterInstance>
{
  private final Provider<DataLayer.RemoteDataSource> mRemoteDataSourceProvider;

  public BasePresenterInstance_MembersInjector(Provider<DataLayer.RemoteDataSource> mRemoteDataSourceProvider)
  {
    // This check only runs when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert (mRemoteDataSourceProvider != null);
    this.mRemoteDataSourceProvider = mRemoteDataSourceProvider;
  }

  public static MembersInjector<BasePresenterInstance> create(Provider<DataLayer.RemoteDataSource> mRemoteDataSourceProvider)
  {
    return new BasePresenterInstance_MembersInjector(mRemoteDataSourceProvider);
  }

  @Override
  public void injectMembers(BasePresenterInstance instance)
  {
    // A null target is rejected before the provider is asked for a value.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    instance.mRemoteDataSource = this.mRemoteDataSourceProvider.get();
  }
}

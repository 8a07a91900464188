/*
 * Adapts DataLayerModule.provideRemoteDataSource to a Factory. Every get calls the module again
 * and so returns a new RemoteRepository; DaggerProAppComponent wraps this factory in DoubleCheck
 * to keep a single instance.
 */
package com.nd.ele.android.coin.certificate.main.inject.module;

import com.nd.ele.android.coin.certificate.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideRemoteDataSourceFactory implements Factory<DataLayer.RemoteDataSource> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideRemoteDataSourceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.RemoteDataSource get() {
    DataLayer.RemoteDataSource provided = module.provideRemoteDataSource();
    // Enforces the non-null contract of the provider method at the point of use.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.RemoteDataSource> create(DataLayerModule module) {
    return new DataLayerModule_ProvideRemoteDataSourceFactory(module);
  }
}

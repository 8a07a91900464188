/*
 * Adapts DataLayerModule.provideDataLayer to a Factory. Each get pulls a remote data source from
 * the given provider, passes it to the module and returns the resulting DataLayer, rejecting null.
 * The factory caches nothing itself, so whether instances are shared depends on the provider it is
 * given and on how callers wrap the factory.
 */
package com.nd.ele.android.coin.certificate.main.inject.module;

import com.nd.ele.android.coin.certificate.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;

  private final Provider<DataLayer.RemoteDataSource> remoteDataSourceProvider;

  public DataLayerModule_ProvideDataLayerFactory(
      DataLayerModule module,
      Provider<DataLayer.RemoteDataSource> remoteDataSourceProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null argument fails
    // later, inside get.
    assert module != null;
    this.module = module;
    assert remoteDataSourceProvider != null;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public DataLayer get() {
    // The source provider is asked again on every call, so a non-caching provider would give each
    // DataLayer its own new source.
    DataLayer provided = module.provideDataLayer(remoteDataSourceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(
      DataLayerModule module,
      Provider<DataLayer.RemoteDataSource> remoteDataSourceProvider) {
    return new DataLayerModule_ProvideDataLayerFactory(module, remoteDataSourceProvider);
  }
}

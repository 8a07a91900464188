/*
 * Dagger factory that asks DataClientModule.providerLog for the RestAdapter.Log on each get call.
 * It fails with a NullPointerException if the module returns null. Any caching comes from the
 * DoubleCheck wrapper that the component adds.
 */
package com.nd.hy.android.e.exam.center.data.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final DataClientModule module;

  public DataClientModule_ProviderLogFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RestAdapter.Log get() {
    RestAdapter.Log provided = module.providerLog();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataClientModule module) {
    return new DataClientModule_ProviderLogFactory(module);
  }
}

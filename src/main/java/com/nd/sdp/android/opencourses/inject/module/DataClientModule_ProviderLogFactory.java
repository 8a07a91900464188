/*
 * Supplies the RestAdapter log by calling DataClientModule.providerLog on each get. That creates a
 * new logger every time unless a caching wrapper is placed around this factory. A null result is
 * rejected with a NullPointerException.
 */
package com.nd.sdp.android.opencourses.inject.module;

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
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataClientModule module) {
    return new DataClientModule_ProviderLogFactory(module);
  }
}

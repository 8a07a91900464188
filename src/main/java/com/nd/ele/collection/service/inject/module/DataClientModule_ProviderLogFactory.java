/*
 * Dagger factory for the RestAdapter.Log binding: get() calls the module's providerLog and rejects
 * a null result with a NullPointerException, and create() is a static shorthand for the
 * constructor.
 */
package com.nd.ele.collection.service.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataClientModule_ProviderLogFactory
    implements Factory<RestAdapter.Log> {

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

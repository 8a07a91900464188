/*
 * Dagger factory that asks the module for the Retrofit log sink and turns a null result into a
 * NullPointerException. Without the component's DoubleCheck wrapper, each get would return a new
 * anonymous Log object.
 */
package com.nd.ele.android.coin.certificate.data.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class DataClientModule_ProviderLogFactory implements Factory<RestAdapter.Log> {
  private final DataClientModule module;

  public DataClientModule_ProviderLogFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public RestAdapter.Log get() {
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

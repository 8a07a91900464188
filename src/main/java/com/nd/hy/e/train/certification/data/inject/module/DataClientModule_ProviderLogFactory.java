/*
 * Dagger factory that returns the Retrofit log sink by calling DataClientModule.providerLog on
 * each get(). It rejects a null result with a NullPointerException and holds only the module,
 * caching nothing itself.
 */
package com.nd.hy.e.train.certification.data.inject.module;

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

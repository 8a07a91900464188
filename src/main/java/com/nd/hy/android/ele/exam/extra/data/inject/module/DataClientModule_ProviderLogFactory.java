/*
 * Dagger factory that calls DataClientModule.providerLog on each get and refuses a null result.
 * The component wraps it in DoubleCheck, so one log instance is shared.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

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
    // Null is refused because the binding is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter.Log> create(DataClientModule module) {  
    return new DataClientModule_ProviderLogFactory(module);
  }
}

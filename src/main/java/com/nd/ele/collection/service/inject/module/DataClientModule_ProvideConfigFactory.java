/*
 * Adapts DataClientModule.provideConfig to Dagger's Factory so a component can obtain the
 * IClientConfig. Every get calls the module again and caches nothing here.
 */
package com.nd.ele.collection.service.inject.module;

import com.nd.ele.collection.service.protocol.IClientConfig;
import dagger.internal.Factory;

/**
 * Dagger's factory of DataClientModule.provideConfig(), as the component that uses it expects.
 */
public final class DataClientModule_ProvideConfigFactory implements Factory<IClientConfig> {
  private final DataClientModule module;

  public DataClientModule_ProvideConfigFactory(DataClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IClientConfig get() {
    IClientConfig provided = module.provideConfig();
    // A null from the module is turned into a NullPointerException at once, since the provider
    // method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IClientConfig> create(DataClientModule module) {
    return new DataClientModule_ProvideConfigFactory(module);
  }
}

/*
 * Dagger factory that supplies the data layer by calling the module's provideDataLayer on each get
 * and refusing a null result.
 */
package com.nd.hy.android.elearning.depend;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import dagger.internal.Factory;

/**
 * Dagger factory of ElearningModule's provideDataLayer.
 */
public final class ElearningModule_ProvideDataLayerFactory implements Factory<ElearningDataLayer> {
  private final ElearningModule module;

  public ElearningModule_ProvideDataLayerFactory(ElearningModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ElearningDataLayer get() {  
    // A null from the module becomes a NullPointerException here instead of reaching the object
    // being injected.
    ElearningDataLayer provided = module.provideDataLayer();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ElearningDataLayer> create(ElearningModule module) {  
    return new ElearningModule_ProvideDataLayerFactory(module);
  }
}

/*
 * Supplies ElearningDataModule's service Executor to Dagger: get() forwards to
 * provideServiceExecutor each time, so whether one executor is shared depends on the module, and a
 * null result raises NullPointerException.
 */
package com.nd.hy.android.elearning.data.depend;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

/**
 * Dagger factory of ElearningDataModule's provideServiceExecutor.
 */
public final class ElearningDataModule_ProvideServiceExecutorFactory implements Factory<Executor> {
  /**
   * Set once in the constructor; every get() goes through this module.
   */
  private final ElearningDataModule module;

  public ElearningDataModule_ProvideServiceExecutorFactory(ElearningDataModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Executor get() {  
    Executor provided = module.provideServiceExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Executor> create(ElearningDataModule module) {  
    return new ElearningDataModule_ProvideServiceExecutorFactory(module);
  }
}

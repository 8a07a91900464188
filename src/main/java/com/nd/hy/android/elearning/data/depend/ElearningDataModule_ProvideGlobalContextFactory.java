/*
 * Hands ElearningDataModule's global Context to Dagger: get() calls provideGlobalContext on the
 * held module each time and throws NullPointerException when it returns null.
 */
package com.nd.hy.android.elearning.data.depend;

import dagger.internal.Factory;

import android.content.Context;

/**
 * Dagger factory of ElearningDataModule's provideGlobalContext.
 */
public final class ElearningDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final ElearningDataModule module;

  /**
   * The assert fires only when assertions are enabled; otherwise a null module shows up as a
   * NullPointerException on the first get().
   */
  public ElearningDataModule_ProvideGlobalContextFactory(ElearningDataModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideGlobalContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ElearningDataModule module) {  
    return new ElearningDataModule_ProvideGlobalContextFactory(module);
  }
}

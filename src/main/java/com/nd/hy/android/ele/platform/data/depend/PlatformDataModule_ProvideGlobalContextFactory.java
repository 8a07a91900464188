/*
 * Dagger provider of the module's Context: get() calls provideGlobalContext() on every request and
 * throws NullPointerException on a null result, as that method isn't @Nullable. The constructor's
 * assert checks the module only when assertions are enabled.
 */
package com.nd.hy.android.ele.platform.data.depend;

import android.content.Context;

import dagger.internal.Factory;

public final class PlatformDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final PlatformDataModule module;

  public PlatformDataModule_ProvideGlobalContextFactory(PlatformDataModule module) {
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

  public static Factory<Context> create(PlatformDataModule module) {
    return new PlatformDataModule_ProvideGlobalContextFactory(module);
  }
}

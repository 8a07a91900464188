/*
 * Lets a component obtain the Android Context from EleShareDataModule through get(), which asks
 * the module anew each time and refuses a null answer.
 */
package com.nd.hy.android.share.request.depend;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Dagger's factory of EleShareDataModule.provideGlobalContext(), as the component that uses it expects.
 */
public final class EleShareDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final EleShareDataModule module;

  public EleShareDataModule_ProvideGlobalContextFactory(EleShareDataModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails with a
    // NullPointerException on the first get().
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

  public static Factory<Context> create(EleShareDataModule module) {
    return new EleShareDataModule_ProvideGlobalContextFactory(module);
  }
}

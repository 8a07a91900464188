/*
 * Supplies EleShareDataModule's retrofit RequestInterceptor through get(); the module is asked
 * again on every get(), and a null answer is rejected.
 */
package com.nd.hy.android.share.request.depend;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

/**
 * Dagger's factory of EleShareDataModule.provideRequestInterceptor(), as the component that uses it expects.
 */
public final class EleShareDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final EleShareDataModule module;

  public EleShareDataModule_ProvideRequestInterceptorFactory(EleShareDataModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {
    RequestInterceptor provided = module.provideRequestInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Does the same as the constructor; the module given here is the one every later get() delegates
   * to, and because the field is final it is never replaced.
   */
  public static Factory<RequestInterceptor> create(EleShareDataModule module) {
    return new EleShareDataModule_ProvideRequestInterceptorFactory(module);
  }
}

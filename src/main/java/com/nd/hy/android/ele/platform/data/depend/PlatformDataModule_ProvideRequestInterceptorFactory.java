/*
 * Dagger provider of the module's RequestInterceptor: get() calls provideRequestInterceptor() each
 * time and rejects null with NullPointerException. The module check is an assert that runs only
 * with assertions enabled, and create() is a static shorthand for the constructor.
 */
package com.nd.hy.android.ele.platform.data.depend;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

public final class PlatformDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final PlatformDataModule module;

  public PlatformDataModule_ProvideRequestInterceptorFactory(PlatformDataModule module) {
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

  public static Factory<RequestInterceptor> create(PlatformDataModule module) {
    return new PlatformDataModule_ProvideRequestInterceptorFactory(module);
  }
}

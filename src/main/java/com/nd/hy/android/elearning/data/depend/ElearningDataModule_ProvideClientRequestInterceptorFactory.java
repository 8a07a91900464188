/*
 * Adapts ElearningDataModule.provideClientRequestInterceptor to Dagger's Factory: each get() asks
 * the held module again and hands back its interceptor, refusing null with a NullPointerException.
 */
package com.nd.hy.android.elearning.data.depend;

import dagger.internal.Factory;

import retrofit.RequestInterceptor;

/**
 * Dagger factory of ElearningDataModule's provideClientRequestInterceptor.
 */
public final class ElearningDataModule_ProvideClientRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final ElearningDataModule module;

  public ElearningDataModule_ProvideClientRequestInterceptorFactory(ElearningDataModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestInterceptor get() {  
    RequestInterceptor provided = module.provideClientRequestInterceptor();
    // Null is refused because the provider method is not marked @Nullable; the check runs on every
    // get(), since nothing is cached here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestInterceptor> create(ElearningDataModule module) {  
    return new ElearningDataModule_ProvideClientRequestInterceptorFactory(module);
  }
}

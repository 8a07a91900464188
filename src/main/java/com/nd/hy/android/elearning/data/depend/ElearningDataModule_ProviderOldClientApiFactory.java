/*
 * Builds the OldClientApi binding by passing the provided context and interceptor to the module's
 * providerOldClientApi, and refuses a null result.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.OldClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

public final class ElearningDataModule_ProviderOldClientApiFactory implements Factory<OldClientApi> {
  private final ElearningDataModule module;
  private final Provider<Context> contextProvider;
  /**
   * In the component, this receives the "old"-qualified interceptor provider, not the one used for
   * ClientApi.
   */
  private final Provider<RequestInterceptor> interceptorProvider;

  public ElearningDataModule_ProviderOldClientApiFactory(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OldClientApi get() {  
    // Fetches fresh values from both providers on each call; the component's ScopedProvider
    // wrapper makes this run only once.
    OldClientApi provided = module.providerOldClientApi(contextProvider.get(), interceptorProvider.get());
    // Turns a null from the module into an immediate NullPointerException, so no injected member
    // is left null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OldClientApi> create(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {  
    return new ElearningDataModule_ProviderOldClientApiFactory(module, contextProvider, interceptorProvider);
  }
}

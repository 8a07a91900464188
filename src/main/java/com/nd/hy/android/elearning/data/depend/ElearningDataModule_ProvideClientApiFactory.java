/*
 * Builds the ClientApi binding by calling the module's provideClientApi with the current context
 * and interceptor from the given providers, and rejects a null result.
 */
package com.nd.hy.android.elearning.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.data.client.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;

public final class ElearningDataModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final ElearningDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;

  public ElearningDataModule_ProvideClientApiFactory(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public ClientApi get() {  
    ClientApi provided = module.provideClientApi(contextProvider.get(), interceptorProvider.get());
    // A null would break the binding's non-null contract, so it fails here with a
    // NullPointerException instead of reaching an injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(ElearningDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {  
    return new ElearningDataModule_ProvideClientApiFactory(module, contextProvider, interceptorProvider);
  }
}

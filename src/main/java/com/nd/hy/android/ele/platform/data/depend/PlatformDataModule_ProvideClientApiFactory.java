/*
 * Adapts provideClientApi to a Provider. Each get pulls the current context, interceptor and
 * client from their providers, calls the module and rejects a null result. The component wraps
 * this factory in DoubleCheck, so the call runs once per component.
 */
package com.nd.hy.android.ele.platform.data.depend;

import android.content.Context;

import com.nd.hy.android.ele.platform.data.client.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class PlatformDataModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final PlatformDataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  private final Provider<Client> clientProvider;

  public PlatformDataModule_ProvideClientApiFactory(PlatformDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
    // These asserts run only when the runtime enables assertions. Otherwise null providers are
    // accepted here and fail with NullPointerException at the first get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public ClientApi get() {  
    ClientApi provided = module.provideClientApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    // provideClientApi is not marked nullable, so a null from the module becomes an immediate
    // NullPointerException instead of being handed to injected classes.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(PlatformDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
    return new PlatformDataModule_ProvideClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}

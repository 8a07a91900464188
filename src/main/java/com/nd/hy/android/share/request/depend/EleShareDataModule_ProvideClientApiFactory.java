/*
 * Adapts provideClientApi to the Provider interface. On each get it pulls a value from each of the
 * three dependency providers and passes them to the module method. Without the ScopedProvider
 * wrapper that the component adds, each get would build a new ClientApi.
 */
package com.nd.hy.android.share.request.depend;

import android.content.Context;

import com.nd.hy.android.share.request.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class EleShareDataModule_ProvideClientApiFactory implements Factory<ClientApi>  {
  private final EleShareDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<Client> clientProvider;

  /**
   * The asserts only run when assertions are enabled. Otherwise a null provider shows up later as
   * a NullPointerException in get.
   */
  public EleShareDataModule_ProvideClientApiFactory(EleShareDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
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
    // A null result is rejected because provideClientApi is not marked nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(EleShareDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
    return new EleShareDataModule_ProvideClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}

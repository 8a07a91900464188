/*
 * Produces the ClientApi by calling EleCourseDataModule.provideClientApi with values pulled from
 * the context, interceptor and client providers. get asks all three providers on every call, so
 * caching comes only from the ScopedProvider that DaggerProEleDataComponent wraps around this
 * factory.
 */
package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

public final class EleCourseDataModule_ProvideClientApiFactory implements Factory<ClientApi>  {
  private final EleCourseDataModule module;
  private final Provider<Context> contextProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<Client> clientProvider;

  /**
   * The asserts run only when assertions are enabled; otherwise a null argument is stored and
   * surfaces as a NullPointerException later, in get.
   */
  public EleCourseDataModule_ProvideClientApiFactory(EleCourseDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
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
    ClientApi result = module.provideClientApi(contextProvider.get(), interceptorProvider.get(), clientProvider.get());
    // A null ClientApi from the module becomes an immediate NullPointerException instead of being
    // handed to callers.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ClientApi> create(EleCourseDataModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider, Provider<Client> clientProvider) {  
    return new EleCourseDataModule_ProvideClientApiFactory(module, contextProvider, interceptorProvider, clientProvider);
  }
}

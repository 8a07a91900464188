/*
 * Dagger factory that produces the ClientApi by calling DataClientModule.provideClientApi with
 * values drawn from five providers. The constructor and create only store the module and the
 * providers; nothing is built until get() is called. Each get() pulls a value from every provider
 * and calls the module method again, and this class keeps no result of its own.
 */
package com.nd.hy.e.train.certification.data.inject.module;

import com.nd.hy.e.train.certification.data.service.api.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final DataClientModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideClientApiFactory(DataClientModule module, Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider, Provider<RequestInterceptor> interceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {  
    // These checks run only when assertions are enabled; otherwise a null is stored and first
    // fails with a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert logProvider != null;
    this.logProvider = logProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public ClientApi get() {  
    // Java evaluates the arguments left to right, so the providers are called in this order: log,
    // converter, interceptor, error handler, client.
    ClientApi provided = module.provideClientApi(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    // The module method is not marked @Nullable, so a null result becomes an exception here
    // instead of being handed to the dependant.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(DataClientModule module, Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider, Provider<RequestInterceptor> interceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {  
    return new DataClientModule_ProvideClientApiFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}

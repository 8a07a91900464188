/*
 * Dagger factory for the ClientApi binding. It holds the module and one provider for each of the
 * six parameters of provideClientApi. On get() it pulls a value from each provider in argument
 * order and passes them all to that method. The factory itself caches nothing: each get() builds a
 * new RestAdapter and ClientApi.
 */
package com.nd.ele.collection.service.inject.module;

import com.nd.ele.collection.service.protocol.ClientApi;
import com.nd.ele.collection.service.protocol.IClientConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory
    implements Factory<ClientApi> {

  /**
   * Module instance whose provideClientApi does the actual construction.
   */
  private final DataClientModule module;
  /**
   * The six providers match the parameters of provideClientApi in the same order: config, log,
   * converter, interceptor, error handler, client.
   */
  private final Provider<IClientConfig> configProvider;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideClientApiFactory(DataClientModule module,
      Provider<IClientConfig> configProvider,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    // These asserts run only when the VM has assertions enabled; otherwise a null argument is
    // stored here and fails later, in get().
    assert module != null;
    this.module = module;
    assert configProvider != null;
    this.configProvider = configProvider;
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
    // The dependencies are resolved here, at each get(), not when the factory is constructed.
    ClientApi provided = module.provideClientApi(configProvider.get(), logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    // Enforces the non-null contract of a @Provides method that is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static Factory<ClientApi> create(DataClientModule module,
      Provider<IClientConfig> configProvider,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    return new DataClientModule_ProvideClientApiFactory(module, configProvider, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}

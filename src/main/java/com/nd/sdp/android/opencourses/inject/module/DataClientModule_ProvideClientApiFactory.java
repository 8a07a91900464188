/*
 * Supplies a ClientApi by pulling the converter, log, interceptor, client and error handler from
 * their providers and passing them to DataClientModule.provideClientApi. It keeps no value itself,
 * so each get builds a new RestAdapter and ClientApi. Single-instance behavior comes from the
 * caching wrapper the component puts around this factory. A null result from the module is turned
 * into a NullPointerException, so the failure happens where the object is created.
 */
package com.nd.sdp.android.opencourses.inject.module;

import com.nd.sdp.android.opencourses.service.api.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final DataClientModule module;

  private final Provider<Converter> converterProvider;

  private final Provider<RestAdapter.Log> logProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  private final Provider<Client> clientProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public DataClientModule_ProvideClientApiFactory(
      DataClientModule module,
      Provider<Converter> converterProvider,
      Provider<RestAdapter.Log> logProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<Client> clientProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider fails later, in
    // get.
    assert module != null;
    this.module = module;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
    assert logProvider != null;
    this.logProvider = logProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert errorHandlerProvider != null;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ClientApi get() {
    // The providers are asked in the parameter order of provideClientApi, and each get may build
    // its dependency if that dependency is not yet cached.
    ClientApi provided =
        module.provideClientApi(
            converterProvider.get(),
            logProvider.get(),
            interceptorProvider.get(),
            clientProvider.get(),
            errorHandlerProvider.get());
    // This guards against a provides method returning null, since the binding is not marked
    // nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used by the component; it does the same as the public constructor.
   */
  public static Factory<ClientApi> create(
      DataClientModule module,
      Provider<Converter> converterProvider,
      Provider<RestAdapter.Log> logProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<Client> clientProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new DataClientModule_ProvideClientApiFactory(
        module,
        converterProvider,
        logProvider,
        interceptorProvider,
        clientProvider,
        errorHandlerProvider);
  }
}

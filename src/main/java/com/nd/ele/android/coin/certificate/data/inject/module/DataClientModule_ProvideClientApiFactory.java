/*
 * Dagger factory that produces the ClientApi by taking one value from each of five dependency
 * providers and passing them to the module's provideClientApi. It keeps no cached result; the
 * component wraps it in DoubleCheck so that the API is built only once. A null from the module
 * method becomes an immediate NullPointerException instead of reaching consumers.
 */
package com.nd.ele.android.coin.certificate.data.inject.module;

import com.nd.ele.android.coin.certificate.data.service.api.ClientApi;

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

  public DataClientModule_ProvideClientApiFactory(DataClientModule module,
      Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider shows up
    // later, in get.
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

  /**
   * Without the DoubleCheck wrapper, every call would build a new RestAdapter and API proxy,
   * because the module method creates a new one each time.
   */
  @Override public ClientApi get() {
    // The argument order must match the module method's parameters: log, converter, interceptor,
    // error handler, client.
    ClientApi provided =
        module.provideClientApi(logProvider.get(), converterProvider.get(),
            interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry used by the component; it does the same as the constructor.
   */
  public static Factory<ClientApi> create(DataClientModule module,
      Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
    return new DataClientModule_ProvideClientApiFactory(module, logProvider, converterProvider,
        interceptorProvider, errorHandlerProvider, clientProvider);
  }
}

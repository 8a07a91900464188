/*
 * Produces the ClientApi by taking a Log, Converter, RequestInterceptor, ErrorHandler and Client
 * from their providers and passing them to DataClientModule.provideClientApi. The factory holds no
 * result itself. Each get() fetches values from the providers and calls the module again. Reuse
 * therefore depends on the caller wrapping it, as DaggerProDataComponent does with ScopedProvider.
 */
package com.nd.hy.android.ele.exam.data.inject.module;

import com.nd.hy.android.ele.exam.data.service.api.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory
    implements Factory<ClientApi> {
  private final DataClientModule module;
  private final Provider<RestAdapter.Log> logProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RequestInterceptor> interceptorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Client> clientProvider;

  public DataClientModule_ProvideClientApiFactory(
      DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is stored
    // and fails at the first get().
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
    // Java evaluates the arguments left to right, so the log is requested first and the client
    // last.
    ClientApi provided =
        module.provideClientApi(
            logProvider.get(),
            converterProvider.get(),
            interceptorProvider.get(),
            errorHandlerProvider.get(),
            clientProvider.get());
    // A null result is turned into an immediate NullPointerException instead of reaching the code
    // that asked for a ClientApi.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ClientApi> create(
      DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    return new DataClientModule_ProvideClientApiFactory(
        module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}

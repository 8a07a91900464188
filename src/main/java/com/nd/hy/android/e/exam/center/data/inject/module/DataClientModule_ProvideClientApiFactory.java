/*
 * Dagger factory that produces a ClientApi by calling DataClientModule.provideClientApi with the
 * current values of five providers: log, converter, request interceptor, error handler and HTTP
 * client. It stores the module and providers at construction and reads each provider only inside
 * get. Whether values are shared between calls therefore depends on how those providers were
 * wrapped; DaggerProDataComponent wraps each in DoubleCheck, including this factory.
 */
package com.nd.hy.android.e.exam.center.data.inject.module;

import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;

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

  /**
   * The asserts check for null only when JVM assertions are enabled. Otherwise a null module or
   * provider shows up as a NullPointerException on the first get.
   */
  public DataClientModule_ProvideClientApiFactory(
      DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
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
    // Java evaluates arguments left to right, so the log provider is read first and the client
    // provider last before the module method runs.
    ClientApi provided =
        module.provideClientApi(
            logProvider.get(),
            converterProvider.get(),
            interceptorProvider.get(),
            errorHandlerProvider.get(),
            clientProvider.get());
    // A null result from the module becomes a NullPointerException, because the @Provides method
    // is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that the generated component calls; it is equivalent to the constructor.
   */
  public static Factory<ClientApi> create(
      DataClientModule module,
      Provider<RestAdapter.Log> logProvider,
      Provider<Converter> converterProvider,
      Provider<RequestInterceptor> interceptorProvider,
      Provider<ErrorHandler> errorHandlerProvider,
      Provider<Client> clientProvider) {
    return new DataClientModule_ProvideClientApiFactory(
        module,
        logProvider,
        converterProvider,
        interceptorProvider,
        errorHandlerProvider,
        clientProvider);
  }
}

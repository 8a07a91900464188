/*
 * Dagger factory that produces an ExamClientApi by taking one value from each of five dependency
 * providers and passing them to DataClientModule.provideClientApi. It keeps only references to the
 * module and providers and calls the module on every get. Caching is left to the caller, which in
 * DaggerProDataComponent wraps this factory in DoubleCheck.
 */
package com.nd.hy.android.ele.exam.extra.data.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.api.ExamClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory implements Factory<ExamClientApi> {
  private final DataClientModule module;

  private final Provider<RestAdapter.Log> logProvider;

  private final Provider<Converter> converterProvider;

  private final Provider<RequestInterceptor> interceptorProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<Client> clientProvider;

  /**
   * The asserts check for null only when the JVM runs with assertions enabled; otherwise a null
   * provider shows up as a NullPointerException on the first get.
   */
  public DataClientModule_ProvideClientApiFactory(DataClientModule module, Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider, Provider<RequestInterceptor> interceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {  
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
  public ExamClientApi get() {  
    // Java evaluates the arguments left to right, so the log, converter, interceptor, error
    // handler and client providers are resolved in that order. Without outer caching, each call
    // builds a new RestAdapter.
    ExamClientApi provided = module.provideClientApi(logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
    // The binding is not marked @Nullable, so a null from the module is turned into an immediate
    // exception instead of being handed to consumers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator used by the component; it does the same as calling the constructor.
   */
  public static Factory<ExamClientApi> create(DataClientModule module, Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider, Provider<RequestInterceptor> interceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {  
    return new DataClientModule_ProvideClientApiFactory(module, logProvider, converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
  }
}

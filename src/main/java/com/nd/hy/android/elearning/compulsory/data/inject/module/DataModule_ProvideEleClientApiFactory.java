/*
 * Dagger factory that produces EleClientApi by passing the log, converter, request interceptor,
 * error handler and client it was given into DataModule.provideEleClientApi. It mirrors the
 * ClientApi factory: each get() resolves all five providers again and asks the module for a new
 * instance, with no caching here.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataModule_ProvideEleClientApiFactory implements Factory<EleClientApi> {
    private final DataModule module;

    private final Provider<RestAdapter.Log> logProvider;
    private final Provider<Converter> converterProvider;
    private final Provider<RequestInterceptor> requestInterceptorProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;
    private final Provider<Client> clientProvider;

    /**
     * The null checks are Java asserts, so they only run with assertions enabled; otherwise a null
     * provider is stored and fails later inside get().
     */
    public DataModule_ProvideEleClientApiFactory(DataModule module, Provider<RestAdapter.Log> logProvider, Provider<Converter> converterProvider, Provider<RequestInterceptor> requestInterceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
        assert module != null;
        this.module = module;
        assert logProvider != null;
        this.logProvider = logProvider;
        assert converterProvider != null;
        this.converterProvider = converterProvider;
        assert requestInterceptorProvider != null;
        this.requestInterceptorProvider = requestInterceptorProvider;
        assert errorHandlerProvider != null;
        this.errorHandlerProvider = errorHandlerProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public EleClientApi get() {
        // Each call asks the module for a new adapter-backed API, so repeated get() calls yield
        // separate instances unless a caller caches them.
        EleClientApi provided =
                module.provideEleClientApi(logProvider.get(), converterProvider.get(), requestInterceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
        // The module method is not declared nullable, so a null result becomes an immediate
        // NullPointerException rather than a null handed to callers.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static entry point that wraps the constructor for wiring code.
     */
    public static Factory<EleClientApi> create(DataModule module,
            Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider, Provider<RequestInterceptor> requestInterceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
        return new DataModule_ProvideEleClientApiFactory(module, logProvider,
                converterProvider, requestInterceptorProvider, errorHandlerProvider, clientProvider);
    }
}

/*
 * Dagger factory that produces ClientApi by passing the log, converter, request interceptor, error
 * handler and client it was given into DataModule.provideClientApi. Each get() resolves all five
 * providers again and asks the module for a new instance; this class keeps no cached result of its
 * own.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataModule_ProvideClientApiFactory implements Factory<ClientApi> {

    private final DataModule module;

    private final Provider<RestAdapter.Log> logProvider;
    private final Provider<Converter> converterProvider;
    private final Provider<RequestInterceptor> requestInterceptorProvider;
    private final Provider<ErrorHandler> errorHandlerProvider;
    private final Provider<Client> clientProvider;

    /**
     * The asserts only take effect when the JVM runs with assertions enabled; otherwise null
     * providers are stored and fail later in get().
     */
    public DataModule_ProvideClientApiFactory(DataModule module, Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider, Provider<RequestInterceptor> requestInterceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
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
    public ClientApi get() {
        // Arguments are resolved in the same order as the module method's parameters; any caching
        // depends on those providers, not on this class.
        ClientApi provided =
                module.provideClientApi(logProvider.get(), converterProvider.get(), requestInterceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
        // The module method is not declared nullable, so a null result is turned into an immediate
        // NullPointerException instead of being handed to callers.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static entry point that wraps the constructor so wiring code can ask for the factory without
     * naming this class's constructor.
     */
    public static Factory<ClientApi> create(DataModule module,
            Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider, Provider<RequestInterceptor> requestInterceptorProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<Client> clientProvider) {
        return new DataModule_ProvideClientApiFactory(module, logProvider,
                converterProvider, requestInterceptorProvider, errorHandlerProvider, clientProvider);
    }

}

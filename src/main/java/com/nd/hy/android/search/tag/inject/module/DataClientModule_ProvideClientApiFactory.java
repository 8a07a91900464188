/*
 * Supplies ClientApi to the injector by taking all five collaborators from their providers and
 * handing them to DataClientModule.provideClientApi. get() keeps no instance itself, so each call
 * builds a fresh RestAdapter and proxy; any sharing has to come from whoever holds this factory.
 * The constructor and create() are equivalent ways to build it.
 */
package com.nd.hy.android.search.tag.inject.module;

import com.nd.hy.android.search.tag.service.api.ClientApi;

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

    public DataClientModule_ProvideClientApiFactory(
            DataClientModule module,
            Provider<RestAdapter.Log> logProvider,
            Provider<Converter> converterProvider,
            Provider<RequestInterceptor> interceptorProvider,
            Provider<ErrorHandler> errorHandlerProvider,
            Provider<Client> clientProvider) {
        // These checks run only when Java assertions are enabled. Otherwise a null argument is
        // stored and fails later with a NullPointerException in get().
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
        // Each provider is queried once per get(), in the same order as provideClientApi's
        // parameters.
        ClientApi provided = module.provideClientApi(
                logProvider.get(),
                converterProvider.get(),
                interceptorProvider.get(),
                errorHandlerProvider.get(),
                clientProvider.get());
        // A null result is turned into an immediate NullPointerException with this message instead
        // of being injected.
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
        return new DataClientModule_ProvideClientApiFactory(module, logProvider,
                converterProvider, interceptorProvider, errorHandlerProvider, clientProvider);
    }
}

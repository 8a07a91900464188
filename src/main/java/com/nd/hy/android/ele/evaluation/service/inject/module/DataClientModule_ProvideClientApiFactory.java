/*
 * Adapts DataClientModule.provideClientApi to Dagger's Factory interface. The constructor keeps
 * the module and six input providers. Each get() pulls one value from every provider, in the order
 * config, log, converter, interceptor, error handler and client, and passes them to the module.
 * The factory itself caches nothing, so sharing depends on the caller, such as the DoubleCheck
 * wrapper in DaggerProDataComponent. A null result from the module becomes a NullPointerException
 * instead of being returned.
 */
package com.nd.hy.android.ele.evaluation.service.inject.module;

import com.nd.hy.android.ele.evaluation.service.protocol.ClientApi;
import com.nd.hy.android.ele.evaluation.service.protocol.IClientConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DataClientModule_ProvideClientApiFactory implements Factory<ClientApi> {
    private final DataClientModule module;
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
        // These asserts only run when Java assertions are enabled. Otherwise a null argument is
        // stored and fails later, on the first get().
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
        // Every call runs provideClientApi again, which builds a new RestAdapter and proxy. Only
        // the inputs may be reused, and only if their own providers cache them.
        ClientApi provided = module.provideClientApi(configProvider.get(), logProvider.get(), converterProvider.get(), interceptorProvider.get(), errorHandlerProvider.get(), clientProvider.get());
        // The module method is not marked nullable, so null is treated as a broken contract and
        // raised here rather than handed to consumers.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Static entry point that only calls the constructor; DaggerProDataComponent uses it when
     * wiring its graph.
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

/*
 * Assembles the network client for BaseManager objects. The Builder supplies a DataClientModule,
 * or a default one if none is set. initialize wraps the module's six input-free factories in
 * caching providers and feeds all six into the ClientApi factory. It then gives the ClientApi and
 * log providers to the BaseManager injector. Each object is built lazily on first request and
 * reused for the life of this component, so every manager injected by one component shares one
 * ClientApi, one Client and one log.
 */
package com.nd.hy.android.sdp.qa.service.inject.component;

import com.nd.hy.android.sdp.qa.service.impl.BaseManager;
import com.nd.hy.android.sdp.qa.service.impl.BaseManager_MembersInjector;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule_ProvideClientApiFactory;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule_ProvideClientFactory;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule_ProvideConfigFactory;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule_ProvideConverterFactory;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule_ProvideErrorHandlerFactory;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule_ProvideRequestInterceptorFactory;
import com.nd.hy.android.sdp.qa.service.inject.module.DataClientModule_ProviderLogFactory;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;
import com.nd.hy.android.sdp.qa.service.protocol.IClientConfig;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;

public final class DaggerProDataComponent implements ProDataComponent {
    private MembersInjector<BaseManager> baseManagerMembersInjector;
    private Provider<Client> provideClientProvider;
    private Provider<RestAdapter.Log> providerLogProvider;
    private Provider<Converter> provideConverterProvider;
    private Provider<RequestInterceptor> provideRequestInterceptorProvider;
    private Provider<ErrorHandler> provideErrorHandlerProvider;
    private Provider<IClientConfig> provideConfigProvider;
    private Provider<ClientApi> provideClientApiProvider;

    private DaggerProDataComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ProDataComponent create() {
        return builder().build();
    }

    /**
     * The six providers without inputs are assigned first, because the ClientApi factory stores
     * their references when it is created. Built earlier, it would hold nulls and fail with
     * NullPointerException in its get().
     */
    private void initialize(final Builder builder) {

        this.provideConfigProvider = DoubleCheck.provider(DataClientModule_ProvideConfigFactory.create(builder.dataClientModule));

        // This log singleton is used twice: by the RestAdapter and by the BaseManager injector.
        this.providerLogProvider = DoubleCheck.provider(DataClientModule_ProviderLogFactory.create(builder.dataClientModule));

        this.provideConverterProvider = DoubleCheck.provider(DataClientModule_ProvideConverterFactory.create(builder.dataClientModule));

        this.provideRequestInterceptorProvider = DoubleCheck.provider(DataClientModule_ProvideRequestInterceptorFactory.create(builder.dataClientModule));

        this.provideErrorHandlerProvider = DoubleCheck.provider(DataClientModule_ProvideErrorHandlerFactory.create(builder.dataClientModule));

        this.provideClientProvider = DoubleCheck.provider(DataClientModule_ProvideClientFactory.create(builder.dataClientModule));

        // DoubleCheck is needed here because the factory builds a new RestAdapter on every get().
        // Without it, each request would make a fresh ClientApi.
        this.provideClientApiProvider = DoubleCheck.provider(DataClientModule_ProvideClientApiFactory.create(builder.dataClientModule, provideConfigProvider, providerLogProvider, provideConverterProvider, provideRequestInterceptorProvider, provideErrorHandlerProvider, provideClientProvider));

        // The injector receives providers, not objects, so initialize itself creates no ClientApi
        // or adapter. Building waits until something asks the provider.
        this.baseManagerMembersInjector = BaseManager_MembersInjector.create(provideClientApiProvider, providerLogProvider);

    }

    @Override
    public void inject(BaseManager manager) {
        // Injecting the same manager again hands it the same cached ClientApi and log.
        baseManagerMembersInjector.injectMembers(manager);
    }

    public static final class Builder {
        private DataClientModule dataClientModule;

        private Builder() {

        }

        public ProDataComponent build() {

            // An unset module becomes a default DataClientModule, whose endpoint follows
            // EleQaConfig's current platform.
            if (dataClientModule == null) {
                this.dataClientModule = new DataClientModule();
            }
            return new DaggerProDataComponent(this);
        }

        public Builder dataClientModule(DataClientModule dataClientModule) {
            // A null module fails here with a NullPointerException naming the parameter, not later
            // inside a factory.
            if (dataClientModule == null) {
                throw new NullPointerException("dataClientModule");
            }
            this.dataClientModule = dataClientModule;
            return this;
        }
    }
}

/*
 * Dagger's Factory for the DataLayer. On each get it takes an ApiService from its provider, passes
 * it to the module's provideDataLayer and rejects a null result. The ApiService is resolved only
 * when get runs.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger's factory of the module's DataLayer over the provided ApiService.
 */
public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {

    private final DataLayerModule module;
    private final Provider<DataLayer.ApiService> apiServiceProvider;

    public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module, Provider<DataLayer.ApiService> apiServiceProvider) {
        assert module != null;
        this.module = module;
        // The assert runs only when assertions are enabled.
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public DataLayer get() {
        // Asks the provider for the service on each call, so the provider's own scoping decides
        // whether the service is shared.
        DataLayer provided = module.provideDataLayer(apiServiceProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Has the same effect as the constructor.
     */
    public static Factory<DataLayer> create(DataLayerModule module, Provider<DataLayer.ApiService> apiServiceProvider) {
        return new DataLayerModule_ProvideDataLayerFactory(module, apiServiceProvider);
    }
}

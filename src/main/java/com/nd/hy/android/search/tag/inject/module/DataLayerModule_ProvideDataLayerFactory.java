/*
 * Supplies DataLayer by taking an EleSearchTagService from its provider and passing it to
 * DataLayerModule.provideDataLayer. Nothing is cached here, so each get() yields a new DataLayer,
 * and the service inside it is whatever the provider returns.
 */
package com.nd.hy.android.search.tag.inject.module;

import com.nd.hy.android.search.tag.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {

    private final DataLayerModule module;
    private final Provider<DataLayer.EleSearchTagService> eleSearchTagServiceProvider;

    public DataLayerModule_ProvideDataLayerFactory(
            DataLayerModule module,
            Provider<DataLayer.EleSearchTagService> eleSearchTagServiceProvider) {
        assert module != null;
        this.module = module;
        assert eleSearchTagServiceProvider != null;
        this.eleSearchTagServiceProvider = eleSearchTagServiceProvider;
    }

    @Override
    public DataLayer get() {
        // The service provider is queried before the module method, so a failure there propagates
        // out of get(). A null DataLayer becomes a NullPointerException.
        DataLayer provided = module.provideDataLayer(eleSearchTagServiceProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer> create(
            DataLayerModule module,
            Provider<DataLayer.EleSearchTagService> eleSearchTagServiceProvider) {
        return new DataLayerModule_ProvideDataLayerFactory(
                module,
                eleSearchTagServiceProvider);
    }
}

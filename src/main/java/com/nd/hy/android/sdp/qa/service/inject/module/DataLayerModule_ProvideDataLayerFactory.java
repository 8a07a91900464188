/*
 * Builds a DataLayer around the question service its provider returns, calling the module on every
 * get(). The single DataLayer in DaggerProAppComponent comes from the DoubleCheck wrapper around
 * this factory.
 */
package com.nd.hy.android.sdp.qa.service.inject.module;

import com.nd.hy.android.sdp.qa.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
    private final DataLayerModule module;
    private final Provider<DataLayer.QaService> qaServiceProvider;

    public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module,
                                                   Provider<DataLayer.QaService> qaServiceProvider) {
        assert module != null;
        this.module = module;
        assert qaServiceProvider != null;
        this.qaServiceProvider = qaServiceProvider;
    }

    @Override
    public DataLayer get() {
        // The service is fetched before the module runs, so with a caching service provider, every
        // DataLayer built here wraps the same service.
        DataLayer provided = module.provideDataLayer(qaServiceProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer> create(DataLayerModule module,
                                      Provider<DataLayer.QaService> qaServiceProvider) {
        return new DataLayerModule_ProvideDataLayerFactory(module, qaServiceProvider);
    }
}

/*
 * Dagger's Factory for the ApiService. Each get delegates to the module's provideAPIService and
 * rejects a null result.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;

import dagger.internal.Factory;

/**
 * Dagger's factory of the module's ApiService.
 */
public final class DataLayerModule_ProvideAPIServiceFactory implements Factory<DataLayer.ApiService> {

    private final DataLayerModule module;

    public DataLayerModule_ProvideAPIServiceFactory(DataLayerModule module) {
        // The assert is checked only when assertions are enabled, so a null module may otherwise
        // fail later in get.
        assert module != null;
        this.module = module;
    }

    @Override
    public DataLayer.ApiService get() {
        // Calls the module on every get. The factory caches nothing itself.
        DataLayer.ApiService provided = module.provideAPIService();
        // A provider method that isn't @Nullable must not return null, so null ends in an
        // exception here.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer.ApiService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideAPIServiceFactory(module);
    }
}

/*
 * Produces question services; DaggerProAppComponent wraps this factory in DoubleCheck, so the
 * module is reached once per component.
 */
package com.nd.hy.android.sdp.qa.service.inject.module;

import com.nd.hy.android.sdp.qa.service.DataLayer;

import dagger.internal.Factory;

/**
 * Factory for the question service.
 */
public final class DataLayerModule_ProvideQaServiceFactory implements Factory<DataLayer.QaService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideQaServiceFactory(DataLayerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DataLayer.QaService get() {
        // Each call to get() calls the module again and receives a new QaManager.
        DataLayer.QaService provided = module.provideQaService();
        // A null service from the module throws NullPointerException here instead of reaching a
        // DataLayer.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Only the module is taken, because the service needs no other inputs.
     */
    public static Factory<DataLayer.QaService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideQaServiceFactory(module);
    }
}

/*
 * Exposes DataLayerModule.provideEvaluationService as a Dagger Factory. get() calls the module
 * every time, so each call yields a new EvaluationManager unless the caller caches the result. A
 * null result is turned into a NullPointerException.
 */
package com.nd.hy.android.ele.evaluation.service.inject.module;

import com.nd.hy.android.ele.evaluation.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideEvaluationServiceFactory implements Factory<DataLayer.EvaluationService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideEvaluationServiceFactory(DataLayerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DataLayer.EvaluationService get() {
        DataLayer.EvaluationService provided = module.provideEvaluationService();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer.EvaluationService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideEvaluationServiceFactory(module);
    }
}

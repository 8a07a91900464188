/*
 * Factory that calls DataLayerModule.provideExamService on every get(), so each call creates a new
 * EleSearchTagManager. A null return is rejected with a NullPointerException rather than injected,
 * and the module reference is null-checked only when assertions are enabled.
 */
package com.nd.hy.android.search.tag.inject.module;

import com.nd.hy.android.search.tag.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideExamServiceFactory implements Factory<DataLayer.EleSearchTagService> {

    private final DataLayerModule module;

    public DataLayerModule_ProvideExamServiceFactory(DataLayerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DataLayer.EleSearchTagService get() {
        DataLayer.EleSearchTagService provided = module.provideExamService();
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer.EleSearchTagService> create(DataLayerModule module) {
        return new DataLayerModule_ProvideExamServiceFactory(module);
    }
}

/*
 * Factory for the ProblemService that needs nothing beyond the module: get delegates to
 * provideProblemService, which builds a new ProblemManager per call. The component wraps it in
 * DoubleCheck so that one instance is shared.
 */
package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideProblemServiceFactory
        implements Factory<DataLayer.ProblemService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideProblemServiceFactory(
            DataLayerModule module) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public DataLayer.ProblemService get() {
        DataLayer.ProblemService provided = module.provideProblemService();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer.ProblemService> create(
            DataLayerModule module) {
        return new DataLayerModule_ProvideProblemServiceFactory(module);
    }
}

/*
 * Adapts DataLayerModule.provideDataLayer to a Factory: each get pulls a ProblemService from the
 * supplied provider, passes it to the module and returns the result, refusing null. The factory
 * keeps nothing between calls, so reuse comes from a caching provider that wraps it, such as
 * DoubleCheck in the component.
 */
package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
    private final DataLayerModule module;

    private final Provider<DataLayer.ProblemService> problemServiceProvider;

    public DataLayerModule_ProvideDataLayerFactory(
            DataLayerModule module, Provider<DataLayer.ProblemService> problemServiceProvider) {
        // These asserts run only with assertions enabled; otherwise a null argument surfaces later
        // as a NullPointerException in get.
        assert module != null;
        this.module = module;
        assert problemServiceProvider != null;
        this.problemServiceProvider = problemServiceProvider;
    }

    @Override
    public DataLayer get() {
        DataLayer provided = module.provideDataLayer(problemServiceProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DataLayer> create(
            DataLayerModule module, Provider<DataLayer.ProblemService> problemServiceProvider) {
        return new DataLayerModule_ProvideDataLayerFactory(module, problemServiceProvider);
    }
}

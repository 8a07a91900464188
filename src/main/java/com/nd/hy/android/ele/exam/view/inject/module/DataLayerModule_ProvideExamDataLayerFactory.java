/*
 * Adapts DataLayerModule.provideExamDataLayer to a Factory: each get asks examServiceProvider for
 * a service, hands it to the module and returns the new ExamDataLayer. Nothing is cached here, so
 * caching comes from the provider that wraps this factory.
 */
package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideExamDataLayerFactory implements Factory<ExamDataLayer> {
    private final DataLayerModule module;

    private final Provider<ExamDataLayer.ExamService> examServiceProvider;

    public DataLayerModule_ProvideExamDataLayerFactory(
            DataLayerModule module, Provider<ExamDataLayer.ExamService> examServiceProvider) {
        // Checked only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert examServiceProvider != null;
        this.examServiceProvider = examServiceProvider;
    }

    @Override
    public ExamDataLayer get() {
        ExamDataLayer provided = module.provideExamDataLayer(examServiceProvider.get());
        // A null from the module becomes an immediate NullPointerException instead of being
        // injected.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ExamDataLayer> create(
            DataLayerModule module, Provider<ExamDataLayer.ExamService> examServiceProvider) {
        return new DataLayerModule_ProvideExamDataLayerFactory(module, examServiceProvider);
    }
}

/*
 * Factory that calls DataLayerModule.provideExamService on every get, so each call yields a new
 * ExamManager unless a caching provider such as DoubleCheck wraps it. It needs only the module,
 * since the service takes no dependencies.
 */
package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideExamServiceFactory
        implements Factory<ExamDataLayer.ExamService> {
    private final DataLayerModule module;

    public DataLayerModule_ProvideExamServiceFactory(
            DataLayerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ExamDataLayer.ExamService get() {
        ExamDataLayer.ExamService provided = module.provideExamService();
        // Null results are rejected with a NullPointerException.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ExamDataLayer.ExamService> create(
            DataLayerModule module) {
        return new DataLayerModule_ProvideExamServiceFactory(module);
    }
}

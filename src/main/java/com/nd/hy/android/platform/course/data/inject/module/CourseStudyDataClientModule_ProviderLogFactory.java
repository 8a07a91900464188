/*
 * Dagger factory for the RestAdapter.Log binding. Each get() calls the module's providerLog, which
 * takes no inputs, and rejects a null result with a NullPointerException because the binding is
 * not nullable.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import dagger.internal.Factory;

import retrofit.RestAdapter;

public final class CourseStudyDataClientModule_ProviderLogFactory
        implements Factory<RestAdapter.Log> {
    private final CourseStudyDataClientModule module;

    public CourseStudyDataClientModule_ProviderLogFactory(
            CourseStudyDataClientModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public RestAdapter.Log get() {
        // providerLog builds a new anonymous logger on each call, so two get() calls give distinct
        // loggers that behave the same.
        RestAdapter.Log returnedValue = module.providerLog();
        if (returnedValue == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return returnedValue;
    }

    public static Factory<RestAdapter.Log> create(
            CourseStudyDataClientModule module) {
        return new CourseStudyDataClientModule_ProviderLogFactory(module);
    }
}

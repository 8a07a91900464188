/*
 * Supplies the Client for injection by calling provideClient on the held module each time get()
 * runs, with no caching in this class.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import retrofit.client.Client;

import dagger.internal.Factory;

/**
 * Dagger factory that takes the Client from the module's provideClient; it needs no other dependencies.
 */
public final class CourseStudyDataClientModule_ProvideClientFactory
        implements Factory<Client> {
    private final CourseStudyDataClientModule module;

    public CourseStudyDataClientModule_ProvideClientFactory(
            CourseStudyDataClientModule module) {
        // Checked only when assertions are enabled; otherwise a null module is kept and get()
        // fails with a NullPointerException.
        assert module != null;
        this.module = module;
    }

    @Override
    public Client get() {
        Client returnedValue = module.provideClient();
        // Enforces Dagger's non-null contract: a null from provideClient fails here instead of
        // reaching the injection site.
        if (returnedValue == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return returnedValue;
    }

    public static Factory<Client> create(
            CourseStudyDataClientModule module) {
        return new CourseStudyDataClientModule_ProvideClientFactory(module);
    }
}

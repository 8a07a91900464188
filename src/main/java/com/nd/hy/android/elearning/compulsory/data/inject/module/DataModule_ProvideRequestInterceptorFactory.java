/*
 * Dagger provider of the retrofit RequestInterceptor: get() delegates to
 * provideRequestInterceptor() and rejects a null result with NullPointerException, since that
 * method isn't declared @Nullable. The module is fixed at construction and checked only by an
 * assert that runs with assertions enabled. create() is a static shorthand for the constructor.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.RequestInterceptor;

/**
 * Dagger's factory of the module's RequestInterceptor; each get() calls the module again.
 */
public final class DataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {

    private final DataModule module;

    public DataModule_ProvideRequestInterceptorFactory(DataModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public RequestInterceptor get() {
        RequestInterceptor provided = module.provideRequestInterceptor();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<RequestInterceptor> create(DataModule module) {
        return new DataModule_ProvideRequestInterceptorFactory(module);
    }
}

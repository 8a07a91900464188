/*
 * Dagger provider of the retrofit ErrorHandler: get() delegates to provideErrorHandler() and
 * throws NullPointerException on a null result, because that method isn't @Nullable. The
 * constructor checks the module only through an assert, so the check is skipped when assertions
 * are off, and create() wraps the constructor.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

import dagger.internal.Factory;

import retrofit.ErrorHandler;

/**
 * Dagger's factory of the module's ErrorHandler; each get() calls the module again.
 */
public final class DataModule_ProvideErrorHandlerFactory implements Factory<ErrorHandler> {

    private final DataModule module;

    public DataModule_ProvideErrorHandlerFactory(DataModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ErrorHandler get() {
        ErrorHandler provided = module.provideErrorHandler();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ErrorHandler> create(DataModule module) {
        return new DataModule_ProvideErrorHandlerFactory(module);
    }
}

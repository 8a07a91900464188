/*
 * Supplies the ErrorHandler for injection by calling provideErrorHandler on the held module each
 * time get() runs; nothing is cached in this class.
 */
package com.nd.hy.android.platform.course.data.inject.module;

import retrofit.ErrorHandler;

import dagger.internal.Factory;

/**
 * Dagger factory that takes the ErrorHandler from the module's provideErrorHandler; it needs no other dependencies.
 */
public final class CourseStudyDataClientModule_ProvideErrorHandlerFactory
        implements Factory<ErrorHandler> {
    private final CourseStudyDataClientModule module;

    public CourseStudyDataClientModule_ProvideErrorHandlerFactory(
            CourseStudyDataClientModule module) {
        // Runs only when assertions are enabled; without them a null module is kept and get() then
        // throws a NullPointerException.
        assert module != null;
        this.module = module;
    }

    @Override
    public ErrorHandler get() {
        ErrorHandler returnedValue = module.provideErrorHandler();
        // A null handler is refused here, so consumers can rely on receiving a non-null
        // ErrorHandler.
        if (returnedValue == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return returnedValue;
    }

    public static Factory<ErrorHandler> create(
            CourseStudyDataClientModule module) {
        return new CourseStudyDataClientModule_ProvideErrorHandlerFactory(module);
    }
}

package com.nd.hy.android.platform.course.data.inject.module;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

/**
 * Dagger factory that takes the RequestInterceptor from the module's provideRequestInterceptor; it needs no other dependencies.
 */
public final class CourseStudyDataClientModule_ProvideRequestInterceptorFactory
        implements Factory<RequestInterceptor> {
    private final CourseStudyDataClientModule module;

    public CourseStudyDataClientModule_ProvideRequestInterceptorFactory(
            CourseStudyDataClientModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public RequestInterceptor get() {
        RequestInterceptor returnedValue = module.provideRequestInterceptor();
        // The config may give no interceptor; provideClientApi then builds without one.
        return returnedValue;
    }

    public static Factory<RequestInterceptor> create(
            CourseStudyDataClientModule module) {
        return new CourseStudyDataClientModule_ProvideRequestInterceptorFactory(module);
    }
}

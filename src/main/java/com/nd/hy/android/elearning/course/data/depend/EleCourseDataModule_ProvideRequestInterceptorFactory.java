/*
 * Bridges EleCourseDataModule.provideRequestInterceptor into Dagger: each get calls the module
 * once, returns its interceptor, and throws NullPointerException instead of injecting null.
 */
package com.nd.hy.android.elearning.course.data.depend;

import retrofit.RequestInterceptor;

import dagger.internal.Factory;

/**
 * Dagger's factory for EleCourseDataModule.provideRequestInterceptor.
 */
public final class EleCourseDataModule_ProvideRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final EleCourseDataModule module;

  public EleCourseDataModule_ProvideRequestInterceptorFactory(EleCourseDataModule module) {
    // Disabled assertions skip this check, so a null module surfaces only as a
    // NullPointerException at the first get.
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

  public static Factory<RequestInterceptor> create(EleCourseDataModule module) {
    return new EleCourseDataModule_ProvideRequestInterceptorFactory(module);
  }
}

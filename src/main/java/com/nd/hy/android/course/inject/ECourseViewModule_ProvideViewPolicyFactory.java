/*
 * Dagger factory that supplies the course study policy by asking
 * ECourseViewModule.provideViewPolicy() on every get() call, without caching the result itself.
 */
package com.nd.hy.android.course.inject;

import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;

import dagger.internal.Factory;

/**
 * Dagger's factory for ECourseViewModule.provideViewPolicy.
 */
public final class ECourseViewModule_ProvideViewPolicyFactory implements Factory<ICourseStudyPolicy> {
  private final ECourseViewModule module;

  public ECourseViewModule_ProvideViewPolicyFactory(ECourseViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ICourseStudyPolicy get() {
    ICourseStudyPolicy provided = module.provideViewPolicy();
    // A null policy fails here at once with a NullPointerException rather than reaching the study
    // screen later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ICourseStudyPolicy> create(ECourseViewModule module) {
    return new ECourseViewModule_ProvideViewPolicyFactory(module);
  }
}

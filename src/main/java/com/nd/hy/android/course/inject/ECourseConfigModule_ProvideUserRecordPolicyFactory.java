/*
 * Supplies IUserRecordPolicy by calling the module's provideUserRecordPolicy on every get, keeping
 * no instance of its own, and fails on null.
 */
package com.nd.hy.android.course.inject;

import com.nd.hy.android.platform.course.core.views.common.IUserRecordPolicy;

import dagger.internal.Factory;

/**
 * Dagger's factory for ECourseConfigModule.provideUserRecordPolicy.
 */
public final class ECourseConfigModule_ProvideUserRecordPolicyFactory implements Factory<IUserRecordPolicy> {
  private final ECourseConfigModule module;

  public ECourseConfigModule_ProvideUserRecordPolicyFactory(ECourseConfigModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public IUserRecordPolicy get() {
    IUserRecordPolicy provided = module.provideUserRecordPolicy();
    // A null policy from the module becomes a NullPointerException instead of reaching the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IUserRecordPolicy> create(ECourseConfigModule module) {
    return new ECourseConfigModule_ProvideUserRecordPolicyFactory(module);
  }
}

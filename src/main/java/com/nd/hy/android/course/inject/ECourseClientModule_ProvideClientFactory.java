/*
 * Supplies StudyClientApi by calling the module's provideClient on every get, keeping no instance
 * of its own, and fails on null.
 */
package com.nd.hy.android.course.inject;

import com.nd.hy.android.platform.course.core.service.StudyClientApi;

import dagger.internal.Factory;

/**
 * Dagger's factory for ECourseClientModule.provideClient.
 */
public final class ECourseClientModule_ProvideClientFactory implements Factory<StudyClientApi> {
  private final ECourseClientModule module;

  public ECourseClientModule_ProvideClientFactory(ECourseClientModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public StudyClientApi get() {
    StudyClientApi provided = module.provideClient();
    // A null from the module becomes a NullPointerException instead of reaching the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StudyClientApi> create(ECourseClientModule module) {
    return new ECourseClientModule_ProvideClientFactory(module);
  }
}

/*
 * Hands Dagger the Context from EleCourseDataModule.provideGlobalContext, asking the module anew
 * on each get with no caching, and throws NullPointerException when the module returns null, so an
 * injected Context is never null.
 */
package com.nd.hy.android.elearning.course.data.depend;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Dagger's factory for EleCourseDataModule.provideGlobalContext.
 */
public final class EleCourseDataModule_ProvideGlobalContextFactory implements Factory<Context> {
  private final EleCourseDataModule module;

  public EleCourseDataModule_ProvideGlobalContextFactory(EleCourseDataModule module) {
    // Only checked with assertions on; otherwise a null module fails at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideGlobalContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(EleCourseDataModule module) {
    return new EleCourseDataModule_ProvideGlobalContextFactory(module);
  }
}

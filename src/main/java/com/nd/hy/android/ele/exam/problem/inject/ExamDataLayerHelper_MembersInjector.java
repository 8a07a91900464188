/*
 * Fills the injectable field of ExamDataLayerHelper. injectMembers rejects null, runs the
 * supertype injector first, then assigns mDataLayer from the provider. DaggerProAppComponent
 * builds this injector through the static create method.
 */
package com.nd.hy.android.ele.exam.problem.inject;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExamDataLayerHelper_MembersInjector implements MembersInjector<ExamDataLayerHelper> {
  private final MembersInjector<Enum<ExamDataLayerHelper>> supertypeInjector;
  private final Provider<DataLayer> mDataLayerProvider;

  public ExamDataLayerHelper_MembersInjector(MembersInjector<Enum<ExamDataLayerHelper>> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(ExamDataLayerHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before the helper's own field so base members come first;
    // DaggerProAppComponent passes a no-op injector here.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection; the same DataLayer returns only because
    // DaggerProAppComponent wraps this provider in DoubleCheck.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<ExamDataLayerHelper> create(MembersInjector<Enum<ExamDataLayerHelper>> supertypeInjector,
      Provider<DataLayer> mDataLayerProvider) {  
      return new ExamDataLayerHelper_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}

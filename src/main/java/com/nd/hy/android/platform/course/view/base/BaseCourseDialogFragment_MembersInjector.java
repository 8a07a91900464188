package com.nd.hy.android.platform.course.view.base;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseCourseDialogFragment. It runs the superclass injector for
 * AbsRxHermesDialogFragment members first, then assigns mDataLayer from its provider.
 */
public final class BaseCourseDialogFragment_MembersInjector implements MembersInjector<BaseCourseDialogFragment> {
  private final MembersInjector<AbsRxHermesDialogFragment> supertypeInjector;
  private final Provider<CourseDataLayer> mDataLayerProvider;

  public BaseCourseDialogFragment_MembersInjector(
      MembersInjector<AbsRxHermesDialogFragment> supertypeInjector,
      Provider<CourseDataLayer> mDataLayerProvider) {  
    // Enforced only when assertions are enabled; otherwise a null argument is stored and fails
    // later.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseCourseDialogFragment instance) {  
    // Rejects a null target before touching either injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order matters: superclass members first, then this class's data layer field.
    supertypeInjector.injectMembers(instance);
    // A fresh get() on each call; instance sharing is decided by the provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseCourseDialogFragment> create(
      MembersInjector<AbsRxHermesDialogFragment> supertypeInjector,
      Provider<CourseDataLayer> mDataLayerProvider) {  
    // Static factory with the same checks as the constructor.
    return new BaseCourseDialogFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}

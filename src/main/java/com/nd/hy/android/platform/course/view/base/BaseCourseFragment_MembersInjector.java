package com.nd.hy.android.platform.course.view.base;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for BaseCourseFragment. It injects AbsRxHermesFragment members through
 * the supertype injector first, then sets mDataLayer from its provider on each call.
 */
public final class BaseCourseFragment_MembersInjector implements MembersInjector<BaseCourseFragment> {
  private final MembersInjector<AbsRxHermesFragment> supertypeInjector;
  private final Provider<CourseDataLayer> mDataLayerProvider;

  public BaseCourseFragment_MembersInjector(
      MembersInjector<AbsRxHermesFragment> supertypeInjector,
      Provider<CourseDataLayer> mDataLayerProvider) {  
    // Active only with JVM assertions enabled; otherwise a null injector or provider fails on
    // first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseCourseFragment instance) {  
    // A null target is rejected with an explicit message before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs first, so this class's field is always assigned after it.
    supertypeInjector.injectMembers(instance);
    // Requests a data layer from the provider for each fragment; sharing depends on the provider's
    // scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseCourseFragment> create(
      MembersInjector<AbsRxHermesFragment> supertypeInjector,
      Provider<CourseDataLayer> mDataLayerProvider) {  
    return new BaseCourseFragment_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}

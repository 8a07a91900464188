/*
 * Dagger members injector for BaseCourseActivity. It first injects the members declared by the
 * superclass through the supertype injector, and then fills mDataLayer from the provider on every
 * call.
 */
package com.nd.hy.android.platform.course.view.base;

import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCourseActivity_MembersInjector implements MembersInjector<BaseCourseActivity> {
  private final MembersInjector<AbsRxCompatActivity> supertypeInjector;
  private final Provider<CourseDataLayer> mDataLayerProvider;

  public BaseCourseActivity_MembersInjector(
      MembersInjector<AbsRxCompatActivity> supertypeInjector,
      Provider<CourseDataLayer> mDataLayerProvider) {  
    // These checks run only when JVM assertions are enabled; otherwise a null argument is stored
    // as it is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataLayerProvider != null;
    this.mDataLayerProvider = mDataLayerProvider;
  }

  @Override
  public void injectMembers(BaseCourseActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so they are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    // Calls get() on each injection; whether activities share one data layer depends on the
    // provider's scope.
    instance.mDataLayer = mDataLayerProvider.get();
  }

  public static MembersInjector<BaseCourseActivity> create(
      MembersInjector<AbsRxCompatActivity> supertypeInjector,
      Provider<CourseDataLayer> mDataLayerProvider) {  
    return new BaseCourseActivity_MembersInjector(supertypeInjector, mDataLayerProvider);
  }
}

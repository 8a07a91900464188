/*
 * Dagger members injector for StudyVideoRepositoryHandler. injectMembers first runs the injector
 * for AbsStudyRepositoryHandler on the instance, then sets mCourseDataLayer from its provider,
 * calling get() again on every injection. create is the static factory that takes both
 * collaborators.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudyVideoRepositoryHandler_MembersInjector implements MembersInjector<StudyVideoRepositoryHandler> {
  private final MembersInjector<AbsStudyRepositoryHandler> supertypeInjector;
  private final Provider<CourseDataLayer> mCourseDataLayerProvider;

  public StudyVideoRepositoryHandler_MembersInjector(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector,
      Provider<CourseDataLayer> mCourseDataLayerProvider) {  
    // Java assertions are checked only when enabled at runtime; otherwise a null argument is
    // stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert mCourseDataLayerProvider != null;
    this.mCourseDataLayerProvider = mCourseDataLayerProvider;
  }

  @Override
  public void injectMembers(StudyVideoRepositoryHandler instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mCourseDataLayer = mCourseDataLayerProvider.get();
  }

  public static MembersInjector<StudyVideoRepositoryHandler> create(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector,
      Provider<CourseDataLayer> mCourseDataLayerProvider) {  
    return new StudyVideoRepositoryHandler_MembersInjector(supertypeInjector, mCourseDataLayerProvider);
  }
}

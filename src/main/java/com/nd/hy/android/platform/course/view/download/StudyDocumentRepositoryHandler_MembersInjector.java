/*
 * Fills the injectable fields of StudyDocumentRepositoryHandler. It first runs the supertype's
 * injector, then sets mCourseDataLayer by calling its provider, once per injection.
 */
package com.nd.hy.android.platform.course.view.download;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StudyDocumentRepositoryHandler_MembersInjector implements MembersInjector<StudyDocumentRepositoryHandler> {
  private final MembersInjector<AbsStudyRepositoryHandler> supertypeInjector;
  private final Provider<CourseDataLayer> mCourseDataLayerProvider;

  public StudyDocumentRepositoryHandler_MembersInjector(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector,
      Provider<CourseDataLayer> mCourseDataLayerProvider) {  
    // The asserts run only when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCourseDataLayerProvider != null;
    this.mCourseDataLayerProvider = mCourseDataLayerProvider;  
  }

  @Override
  public void injectMembers(StudyDocumentRepositoryHandler instance) {  
    // A null instance fails at once, before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mCourseDataLayer = mCourseDataLayerProvider.get();  
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<StudyDocumentRepositoryHandler> create(
      MembersInjector<AbsStudyRepositoryHandler> supertypeInjector,
      Provider<CourseDataLayer> mCourseDataLayerProvider) {  
    return new StudyDocumentRepositoryHandler_MembersInjector(
        supertypeInjector, mCourseDataLayerProvider);  
  }
}

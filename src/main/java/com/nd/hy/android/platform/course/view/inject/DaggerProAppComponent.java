/*
 * Wires the course data layer into activities, fragments, dialog fragments and the two download
 * repository handlers. Building the component runs initialize once. It creates a cached
 * ResourceService provider from the module, a cached CourseDataLayer provider fed by that service,
 * and five members injectors that all read from the data-layer provider. Each inject method passes
 * its target to the matching injector, so every object injected through one component instance
 * receives the same CourseDataLayer, which holds the same ResourceService.
 */
package com.nd.hy.android.platform.course.view.inject;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity_MembersInjector;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment;
import com.nd.hy.android.platform.course.view.base.BaseCourseDialogFragment_MembersInjector;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment;
import com.nd.hy.android.platform.course.view.base.BaseCourseFragment_MembersInjector;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyDocumentRepositoryHandler_MembersInjector;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler;
import com.nd.hy.android.platform.course.view.download.StudyVideoRepositoryHandler_MembersInjector;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.platform.course.view.inject.module.CourseDataLayerModule_ProvideResourceServiceFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
  /**
   * DoubleCheck caches the first result, so one ResourceManager exists per component instance.
   */
  private Provider<CourseDataLayer.ResourceService> provideResourceServiceProvider;

  /**
   * Also cached: the first get builds the CourseDataLayer from the cached service, and later calls
   * return that same object.
   */
  private Provider<CourseDataLayer> provideDataLayerProvider;

  /**
   * The five injectors below share provideDataLayerProvider, so their targets see one data layer.
   */
  private MembersInjector<BaseCourseActivity> baseCourseActivityMembersInjector;

  private MembersInjector<BaseCourseFragment> baseCourseFragmentMembersInjector;

  private MembersInjector<BaseCourseDialogFragment> baseCourseDialogFragmentMembersInjector;

  private MembersInjector<StudyVideoRepositoryHandler> studyVideoRepositoryHandlerMembersInjector;

  private MembersInjector<StudyDocumentRepositoryHandler> studyDocumentRepositoryHandlerMembersInjector;

  private DaggerProAppComponent(Builder builder) {  
    // Checked only when the JVM runs with assertions enabled; build always passes its own builder
    // here.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Same as builder().build(): the module is left unset, so build creates a default
   * CourseDataLayerModule.
   */
  public static ProAppComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {  
    this.provideResourceServiceProvider = DoubleCheck.provider(CourseDataLayerModule_ProvideResourceServiceFactory.create(builder.courseDataLayerModule));
    // The resource-service provider must be assigned on the line above first, because this factory
    // captures it by value; swapping the two lines would hand the factory null.
    this.provideDataLayerProvider = DoubleCheck.provider(CourseDataLayerModule_ProvideDataLayerFactory.create(builder.courseDataLayerModule, provideResourceServiceProvider));
    // Each injector gets a no-op injector as its first argument and the shared data-layer provider
    // as its source.
    this.baseCourseActivityMembersInjector = BaseCourseActivity_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.baseCourseFragmentMembersInjector = BaseCourseFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.baseCourseDialogFragmentMembersInjector = BaseCourseDialogFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.studyVideoRepositoryHandlerMembersInjector = StudyVideoRepositoryHandler_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
    this.studyDocumentRepositoryHandlerMembersInjector = StudyDocumentRepositoryHandler_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);
  }

  @Override
  public void inject(BaseCourseActivity baseCourseActivity) {
    baseCourseActivityMembersInjector.injectMembers(baseCourseActivity);
  }

  @Override
  public void inject(BaseCourseFragment baseCourseFragment) {
    baseCourseFragmentMembersInjector.injectMembers(baseCourseFragment);
  }

  @Override
  public void inject(BaseCourseDialogFragment baseCourseDialogFragment) {
    baseCourseDialogFragmentMembersInjector.injectMembers(baseCourseDialogFragment);
  }

  @Override
  public void inject(StudyVideoRepositoryHandler studyVideoRepositoryHandler) {
    studyVideoRepositoryHandlerMembersInjector.injectMembers(studyVideoRepositoryHandler);
  }

  @Override
  public void inject(StudyDocumentRepositoryHandler studyDocumentRepositoryHandler) {
    studyDocumentRepositoryHandlerMembersInjector.injectMembers(studyDocumentRepositoryHandler);
  }

  public static final class Builder {
    private CourseDataLayerModule courseDataLayerModule;
    
    private Builder() {  
    }
    
    /**
     * Each call returns a new component with its own cached providers, so two components built
     * from one builder share the module object but hold separate CourseDataLayer instances.
     */
    public ProAppComponent build() {  
      if (courseDataLayerModule == null) {
        this.courseDataLayerModule = new CourseDataLayerModule();
      }
      return new DaggerProAppComponent(this);
    }
    
    /**
     * Rejects null at once; calling it again replaces the earlier module.
     */
    public Builder courseDataLayerModule(CourseDataLayerModule courseDataLayerModule) {  
      if (courseDataLayerModule == null) {
        throw new NullPointerException("courseDataLayerModule");
      }
      this.courseDataLayerModule = courseDataLayerModule;
      return this;
    }
  }
}

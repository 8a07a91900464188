/*
 * Produces a course service by calling DataLayerModule.provideCourseService on every get. A new
 * OpenCourseManager is therefore built on each call unless the component caches the result. A null
 * result raises a NullPointerException instead of being returned.
 */
package com.nd.sdp.android.opencourses.inject.module;

import com.nd.sdp.android.opencourses.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideCourseServiceFactory
    implements Factory<DataLayer.CourseService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideCourseServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.CourseService get() {
    DataLayer.CourseService provided = module.provideCourseService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.CourseService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideCourseServiceFactory(module);
  }
}

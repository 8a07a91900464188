/*
 * Produces the ResourceService by calling the module's provideResourceService, which creates a
 * ResourceManager. It needs no other dependency; the component caches it with DoubleCheck and
 * feeds it to the data-layer factory.
 */
package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.internal.Factory;

public final class CourseDataLayerModule_ProvideResourceServiceFactory implements Factory<CourseDataLayer.ResourceService> {

  private final CourseDataLayerModule module;

  public CourseDataLayerModule_ProvideResourceServiceFactory(CourseDataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CourseDataLayer.ResourceService get() {  
    CourseDataLayer.ResourceService result = module.provideResourceService();
    // A null from the module fails here instead of reaching the data layer.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CourseDataLayer.ResourceService> create(CourseDataLayerModule module) {  
    return new CourseDataLayerModule_ProvideResourceServiceFactory(module);
  }
}

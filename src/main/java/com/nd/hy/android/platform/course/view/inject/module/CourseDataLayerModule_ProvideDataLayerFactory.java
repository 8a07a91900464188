/*
 * Produces a CourseDataLayer by taking a ResourceService from the supplied provider and handing it
 * to the module's provideDataLayer. Each get builds a new object, but the component wraps this
 * factory in DoubleCheck, so only the first request reaches this method.
 */
package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseDataLayerModule_ProvideDataLayerFactory implements Factory<CourseDataLayer> {

  private final CourseDataLayerModule module;

  private final Provider<CourseDataLayer.ResourceService> resourceServiceProvider;

  public CourseDataLayerModule_ProvideDataLayerFactory(CourseDataLayerModule module, Provider<CourseDataLayer.ResourceService> resourceServiceProvider) {
    assert module != null;
    this.module = module;
    assert resourceServiceProvider != null;
    this.resourceServiceProvider = resourceServiceProvider;
  }

  @Override
  public CourseDataLayer get() {  
    CourseDataLayer result = module.provideDataLayer(resourceServiceProvider.get());
    // A module method that returns null is turned into a NullPointerException here rather than
    // being injected.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<CourseDataLayer> create(CourseDataLayerModule module, Provider<CourseDataLayer.ResourceService> resourceServiceProvider) {  
    return new CourseDataLayerModule_ProvideDataLayerFactory(module, resourceServiceProvider);
  }
}

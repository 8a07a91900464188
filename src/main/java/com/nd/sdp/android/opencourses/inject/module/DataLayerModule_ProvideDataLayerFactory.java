/*
 * Produces a DataLayer by fetching a course service from its provider and passing it to
 * DataLayerModule.provideDataLayer. Each get builds a new DataLayer. Whether the service inside it
 * is shared depends on the provider passed in, which the component wraps in a cache.
 */
package com.nd.sdp.android.opencourses.inject.module;

import com.nd.sdp.android.opencourses.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;

  private final Provider<DataLayer.CourseService> courseServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(
      DataLayerModule module, Provider<DataLayer.CourseService> courseServiceProvider) {
    assert module != null;
    this.module = module;
    assert courseServiceProvider != null;
    this.courseServiceProvider = courseServiceProvider;
  }

  @Override
  public DataLayer get() {
    // The service provider is called first, so building the DataLayer may also build the course
    // service.
    DataLayer provided = module.provideDataLayer(courseServiceProvider.get());
    // A null from the module is rejected rather than injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(
      DataLayerModule module, Provider<DataLayer.CourseService> courseServiceProvider) {
    return new DataLayerModule_ProvideDataLayerFactory(module, courseServiceProvider);
  }
}

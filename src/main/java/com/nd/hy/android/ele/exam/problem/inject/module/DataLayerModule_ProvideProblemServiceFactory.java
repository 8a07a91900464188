/*
 * Adapts DataLayerModule.provideProblemService to a Factory. Each get calls the module again, so a
 * new ProblemManager comes back per call unless the caller caches it, as DaggerProAppComponent
 * does with DoubleCheck.
 */
package com.nd.hy.android.ele.exam.problem.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideProblemServiceFactory implements Factory<DataLayer.ProblemService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideProblemServiceFactory(DataLayerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.ProblemService get() {  
    DataLayer.ProblemService provided = module.provideProblemService();
    // Null is refused because the binding is not marked nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.ProblemService> create(DataLayerModule module) {  
    return new DataLayerModule_ProvideProblemServiceFactory(module);
  }
}

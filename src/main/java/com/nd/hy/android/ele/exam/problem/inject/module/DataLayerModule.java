/*
 * Supplies the data-layer bindings: a ProblemService backed by ProblemManager, and a DataLayer
 * built around that service. Both are singleton-scoped within the component.
 */
package com.nd.hy.android.ele.exam.problem.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.manager.ProblemManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataLayerModule {
  @Provides @Singleton
  public DataLayer provideDataLayer(DataLayer.ProblemService problemService) {
    return new DataLayer(problemService);
  }

  @Provides @Singleton
  public DataLayer.ProblemService provideProblemService() {
    return new ProblemManager();
  }
}

/*
 * Adapts DataLayerModule.provideDataLayer to a Factory. Each get pulls a ProblemService from the
 * given provider, hands it to the module and refuses a null result.
 */
package com.nd.hy.android.ele.exam.problem.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;
  private final Provider<DataLayer.ProblemService> problemServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module,
      Provider<DataLayer.ProblemService> problemServiceProvider) {  
    // These asserts fire only when assertions are enabled; otherwise a null argument is stored and
    // fails later inside get.
    assert module != null;
    this.module = module;
    assert problemServiceProvider != null;
    this.problemServiceProvider = problemServiceProvider;
  }

  @Override
  public DataLayer get() {  
    // The service provider is read on every call, so service sharing depends on that provider
    // caching its result.
    DataLayer provided = module.provideDataLayer(problemServiceProvider.get());
    // A null from the module becomes a NullPointerException here rather than reaching an injected
    // field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(DataLayerModule module,
      Provider<DataLayer.ProblemService> problemServiceProvider) {  
    return new DataLayerModule_ProvideDataLayerFactory(module, problemServiceProvider);
  }
}

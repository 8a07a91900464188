/*
 * Factory that builds a DataLayer by asking the module, passing in the service taken from the exam
 * service provider. It refuses a null result; each get calls the module again, and only a caching
 * wrapper in the component keeps the result to one instance.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.module;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.data.service.DataLayer.ExamCenterService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;
  /**
   * In the component this is the cached provider, so repeated get calls here pass the same
   * service.
   */
  private final Provider<ExamCenterService> examServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(DataLayerModule module, Provider<ExamCenterService> examServiceProvider) {  
    assert module != null;
    this.module = module;  
    assert examServiceProvider != null;
    this.examServiceProvider = examServiceProvider;
  }

  @Override
  public DataLayer get() {  
    DataLayer provided = module.provideDataLayer(examServiceProvider.get());
    // The provides method is not marked nullable, so a null result is turned into an immediate
    // NullPointerException instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(DataLayerModule module, Provider<ExamCenterService> examServiceProvider) {  
    return new DataLayerModule_ProvideDataLayerFactory(module, examServiceProvider);
  }
}

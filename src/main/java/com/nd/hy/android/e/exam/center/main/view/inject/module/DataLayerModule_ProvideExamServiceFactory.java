/*
 * Factory that obtains the ExamCenterService from the module. Every get call builds a new
 * ExamCenterManager; only the caching wrapper applied in the component limits this to one
 * instance.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.module;

import com.nd.hy.android.e.exam.center.data.service.DataLayer.ExamCenterService;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideExamServiceFactory implements Factory<ExamCenterService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideExamServiceFactory(DataLayerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ExamCenterService get() {  
    ExamCenterService provided = module.provideExamService();
    // Fails at once if the module returns null, since the method is not declared nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ExamCenterService> create(DataLayerModule module) {  
    return new DataLayerModule_ProvideExamServiceFactory(module);
  }
}

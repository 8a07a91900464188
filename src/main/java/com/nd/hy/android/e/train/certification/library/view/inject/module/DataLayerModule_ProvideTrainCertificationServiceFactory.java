/*
 * Wraps DataLayerModule.provideTrainCertificationService as a Factory and checks its result for
 * null.
 */
package com.nd.hy.android.e.train.certification.library.view.inject.module;

import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.internal.Factory;

public final class DataLayerModule_ProvideTrainCertificationServiceFactory implements Factory<DataLayer.TrainCertificationService> {
  private final DataLayerModule module;

  public DataLayerModule_ProvideTrainCertificationServiceFactory(DataLayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataLayer.TrainCertificationService get() {
    // There is no caching here: every get() asks the module, which creates a new
    // TrainCertificationManager each time. A single instance depends on the caller wrapping this
    // factory.
    DataLayer.TrainCertificationService provided = module.provideTrainCertificationService();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer.TrainCertificationService> create(DataLayerModule module) {
    return new DataLayerModule_ProvideTrainCertificationServiceFactory(module);
  }
}

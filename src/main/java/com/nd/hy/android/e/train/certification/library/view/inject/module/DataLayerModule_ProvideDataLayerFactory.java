/*
 * Wraps DataLayerModule.provideDataLayer as a Factory. Each get() first pulls the service from the
 * given provider and then passes it to the module, so the objects are built in dependency order.
 */
package com.nd.hy.android.e.train.certification.library.view.inject.module;

import com.nd.hy.e.train.certification.data.service.DataLayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataLayerModule_ProvideDataLayerFactory implements Factory<DataLayer> {
  private final DataLayerModule module;

  private final Provider<DataLayer.TrainCertificationService> trainCertificationServiceProvider;

  public DataLayerModule_ProvideDataLayerFactory(
      DataLayerModule module, Provider<DataLayer.TrainCertificationService> trainCertificationServiceProvider) {
    assert module != null;
    this.module = module;
    assert trainCertificationServiceProvider != null;
    this.trainCertificationServiceProvider = trainCertificationServiceProvider;
  }

  @Override
  public DataLayer get() {
    // Each call builds a new DataLayer. The one-per-component caching comes from the DoubleCheck
    // wrapper that the component puts around this factory.
    DataLayer provided = module.provideDataLayer(trainCertificationServiceProvider.get());
    // A null result fails here with a NullPointerException instead of reaching an injected field.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataLayer> create(
      DataLayerModule module, Provider<DataLayer.TrainCertificationService> trainCertificationServiceProvider) {
    return new DataLayerModule_ProvideDataLayerFactory(
        module, trainCertificationServiceProvider);
  }
}

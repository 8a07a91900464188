/*
 * Declares how the data layer objects are made: a TrainCertificationManager serves as the service,
 * and a DataLayer wraps that service. Both are singleton-scoped, so a component holding this
 * module builds each one once.
 */
package com.nd.hy.android.e.train.certification.library.view.inject.module;

import com.nd.hy.e.train.certification.data.service.DataLayer;
import com.nd.hy.e.train.certification.data.service.manager.TrainCertificationManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataLayerModule {

    @Provides
    @Singleton
    public DataLayer.TrainCertificationService provideTrainCertificationService() {
        return new TrainCertificationManager();
    }

    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.TrainCertificationService service) {
        return new DataLayer(service);
    }
}

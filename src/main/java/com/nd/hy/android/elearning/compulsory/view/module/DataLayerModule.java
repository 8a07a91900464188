/*
 * Tells Dagger how to build the DataLayer. The ApiService is an ApiManager, and the DataLayer
 * wraps that service. Both are singleton-scoped.
 */
package com.nd.hy.android.elearning.compulsory.view.module;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the pages their data layer: the compulsory-learning service through ApiManager.
 */
@Module
public class DataLayerModule {

    @Provides @Singleton
    public DataLayer.ApiService provideAPIService() {
        return new ApiManager();
    }

    /**
     * Dagger passes in the provided ApiService, so the DataLayer sits on the same singleton
     * service within the component.
     */
    @Provides @Singleton
    public DataLayer provideDataLayer(DataLayer.ApiService apiService) {
        return new DataLayer(apiService);
    }
}

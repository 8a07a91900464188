package com.nd.hy.android.sdp.qa.service.inject.module;

import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.impl.QaManager;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies DataLayer and the question service it wraps.
 */
@dagger.Module
public class DataLayerModule {
    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.QaService qaService) {
        return new DataLayer(qaService);
    }

    @Provides
    @Singleton
    public DataLayer.QaService provideQaService() {
        // QaManager is what backs the service.
        return new QaManager();
    }
}

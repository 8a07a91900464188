/*
 * Dagger module for the data layer: provideExamService creates an EleSearchTagManager as the
 * EleSearchTagService, and provideDataLayer wraps whichever service it is given in a new
 * DataLayer.
 */
package com.nd.hy.android.search.tag.inject.module;

import com.nd.hy.android.search.tag.service.DataLayer;
import com.nd.hy.android.search.tag.service.manager.EleSearchTagManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataLayerModule {

    @Provides @Singleton
    public DataLayer provideDataLayer(DataLayer.EleSearchTagService examService) {
        return new DataLayer(examService);
    }

    @Provides @Singleton
    public DataLayer.EleSearchTagService provideExamService() {
        return new EleSearchTagManager();
    }
}

/*
 * Declares how the DataLayer and its exam service are built: the service is a new
 * ExamCenterManager, and the DataLayer wraps whatever service it is given. Both are marked
 * @Singleton, and the component backs this with cached providers.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.module;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.data.service.DataLayer.ExamCenterService;
import com.nd.hy.android.e.exam.center.data.service.manager.ExamCenterManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DataLayerModule {

    @Provides
    @Singleton
    public DataLayer provideDataLayer(ExamCenterService examService) {
        return new DataLayer(examService);
    }

    @Provides
    @Singleton
    public ExamCenterService provideExamService() {
        return new ExamCenterManager();
    }
}

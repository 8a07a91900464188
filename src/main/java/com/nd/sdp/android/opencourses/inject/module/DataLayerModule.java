/*
 * Binds the course service to an OpenCourseManager and wraps it in a DataLayer. Both bindings are
 * singleton-scoped, so a component's DataLayer holds that component's single course service.
 */
package com.nd.sdp.android.opencourses.inject.module;

import com.nd.sdp.android.opencourses.service.DataLayer;
import com.nd.sdp.android.opencourses.service.manager.OpenCourseManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataLayerModule {
    public DataLayerModule() {

    }

    @Provides
    @Singleton
    public DataLayer provideDataLayer(DataLayer.CourseService service) {
        return new DataLayer(service);
    }

    @Provides
    @Singleton
    public DataLayer.CourseService provideCourseService() {
        return new OpenCourseManager();
    }
}

/*
 * Supplies the data layer: a ResourceManager serves as the ResourceService, and a CourseDataLayer
 * is built around it. Both are @Singleton, so each component instance keeps one of each.
 */
package com.nd.hy.android.platform.course.view.inject.module;

import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.data.service.impl.ResourceManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class CourseDataLayerModule {

    @Provides
    @Singleton

    public CourseDataLayer provideDataLayer(CourseDataLayer.ResourceService resourceService) {
        return new CourseDataLayer(resourceService);
    }

    @Provides
    @Singleton

    public CourseDataLayer.ResourceService provideResourceService() {
        return new ResourceManager();
    }
}

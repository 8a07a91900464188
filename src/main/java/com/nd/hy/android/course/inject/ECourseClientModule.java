/*
 * Supplies the StudyClientApi used by the course core, backed by ECourseService; each call to
 * provideClient builds a new service instance.
 */
package com.nd.hy.android.course.inject;

import com.nd.hy.android.course.service.ECourseService;
import com.nd.hy.android.platform.course.core.service.StudyClientApi;

import dagger.Module;
import dagger.Provides;

@Module
public class ECourseClientModule {

    @Provides StudyClientApi provideClient() {
        return new ECourseService();
    }

}

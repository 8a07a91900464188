/*
 * Dagger module that supplies the StudyClientApi binding to any component that includes it.
 */
package com.nd.hy.android.platform.course.core.inject;

import com.nd.hy.android.platform.course.core.service.StudyClientApi;

import dagger.Module;
import dagger.Provides;

@Module
public class CourseStudyClientModule {

    @Provides
    public StudyClientApi provideClientApi() {
        return null;
    }
}

/*
 * Dagger module that binds ICourseStudyPolicy, and each call of the provider method builds a new
 * SimpleCourseStudyPolicy.
 */
package com.nd.hy.android.platform.course.core.inject;

import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.SimpleCourseStudyPolicy;

import dagger.Module;
import dagger.Provides;

@Module
public class CourseStudyViewModule {

    @Provides
    public ICourseStudyPolicy provideViewPolicy() {
        return new SimpleCourseStudyPolicy();
    }
}

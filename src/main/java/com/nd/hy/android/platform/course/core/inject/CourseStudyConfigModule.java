/*
 * Dagger module providing the IUserRecordPolicy binding for components that include it.
 */
package com.nd.hy.android.platform.course.core.inject;

import com.nd.hy.android.platform.course.core.views.common.IUserRecordPolicy;

import dagger.Module;
import dagger.Provides;

@Module
public class CourseStudyConfigModule {

    @Provides
    public IUserRecordPolicy provideUserRecordPolicy() {
        return null;
    }

}

/*
 * Declares the singleton-scoped component built from the client module. It adds no methods and
 * only inherits BaseManager injection.
 */
package com.nd.hy.android.platform.course.data.inject.component;

import com.nd.hy.android.platform.course.data.inject.module.CourseStudyDataClientModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
       CourseStudyDataClientModule.class
    }
)
public interface ProCourseStudyDataComponent extends CourseStudyDataComponent{
}

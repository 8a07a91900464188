/*
 * Declares the Dagger component over EleCourseDataModule plus a static holder for it; init
 * overwrites whatever component was held before, and get returns null until init has run once.
 */
package com.nd.hy.android.elearning.course.data.depend;

import com.nd.hy.android.elearning.course.data.store.CourseServiceManager;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The course data SDK's dependency graph: it hands CourseServiceManager its ClientApi.
 */
@Singleton
@Component(modules = EleCourseDataModule.class)
public interface ProEleDataComponent {

    void inject(CourseServiceManager courseServiceManager);

    class Instance {
        static ProEleDataComponent sComponent;

        public static void init(ProEleDataComponent component) {
            sComponent = component;
        }

        public static ProEleDataComponent get() {
            return sComponent;
        }
    }
}

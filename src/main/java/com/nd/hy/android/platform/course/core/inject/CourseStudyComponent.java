/*
 * Declares the injection targets for the study activity and for BaseManager, plus a static holder
 * that keeps one process-wide component, set by init and read back by get.
 */
package com.nd.hy.android.platform.course.core.inject;

import android.support.annotation.Nullable;

import com.nd.hy.android.platform.course.core.service.BaseManager;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;

public interface CourseStudyComponent {

    void inject(CourseStudyActivity activity);

    void inject(BaseManager target);

    class Instance {

        private static CourseStudyComponent sComponent;

        /**
         * Passing null clears the holder, and get then returns null until init is called again.
         */
        public static void init(@Nullable CourseStudyComponent component) {
            sComponent = component;
        }

        public static CourseStudyComponent get() {
            return sComponent;
        }
    }
}

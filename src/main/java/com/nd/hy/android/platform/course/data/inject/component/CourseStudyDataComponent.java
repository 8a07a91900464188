/*
 * Declares injection into BaseManager and keeps one installed component in a static field,
 * reachable without a reference.
 */
package com.nd.hy.android.platform.course.data.inject.component;

import com.nd.hy.android.platform.course.data.service.impl.BaseManager;

/**
 * 课程学习组件数据层 Component
 */
public interface CourseStudyDataComponent {
    void inject(BaseManager courseManager);

    /**
     * Dagger Component 持有者
     */
    class Instance {

        private static CourseStudyDataComponent sComponent;

        public static void init(CourseStudyDataComponent component) {
            sComponent = component;
        }

        /**
         * Returns null until init has been called; each init overwrites the stored component.
         */
        public static CourseStudyDataComponent get() {
            return sComponent;
        }
    }
}

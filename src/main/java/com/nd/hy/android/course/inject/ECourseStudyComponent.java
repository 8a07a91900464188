package com.nd.hy.android.course.inject;

import com.nd.hy.android.platform.course.core.inject.CourseStudyComponent;


import dagger.Component;

/**
 * The course component's dependency graph for the course study screen: its client, configuration
 * (the user's record policy) and view (study policy) modules.
 */
@Component(modules = {ECourseClientModule.class, ECourseConfigModule.class, ECourseViewModule.class})
public interface ECourseStudyComponent extends CourseStudyComponent {
}

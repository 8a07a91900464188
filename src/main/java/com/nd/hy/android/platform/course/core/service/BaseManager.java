/*
 * Base for managers that need the study API; the constructor fills mApi from the
 * CourseStudyComponent singleton, so getApi() works as soon as super() returns.
 */
package com.nd.hy.android.platform.course.core.service;

import com.nd.hy.android.platform.course.core.inject.CourseStudyComponent;

import javax.inject.Inject;

public class BaseManager {

    @Inject
    StudyClientApi mApi;

    public BaseManager() {

        CourseStudyComponent.Instance.get().inject(this);
    }


    protected StudyClientApi getApi() {
        return mApi;
    }
}

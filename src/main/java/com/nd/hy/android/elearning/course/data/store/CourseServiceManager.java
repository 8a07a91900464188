package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.depend.ProEleDataComponent;

import javax.inject.Inject;

/**
 * Holds the course service's ClientApi that every store uses; the data component injects it.
 */
public enum CourseServiceManager {

    INSTANCE;

    @Inject
    ClientApi mClientApi;

    /**
     * Injection runs when the constant is first used, so EleCourseClient.init must have set the
     * component by then.
     */
    CourseServiceManager() {
        ProEleDataComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        return mClientApi;
    }
}

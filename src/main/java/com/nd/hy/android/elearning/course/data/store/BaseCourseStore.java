/*
 * Base for the course stores, handing each subclass the ClientApi held by CourseServiceManager for
 * its network calls.
 */
package com.nd.hy.android.elearning.course.data.store;

import com.nd.hy.android.elearning.course.data.client.ClientApi;

public abstract class BaseCourseStore<T> implements BaseStore<T> {

    protected ClientApi getClientApi() {

        return CourseServiceManager.INSTANCE.getClientApi();

    }
}

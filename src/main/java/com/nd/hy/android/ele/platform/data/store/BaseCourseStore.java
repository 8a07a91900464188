/*
 * Base for stores that gives subclasses the API client held by the PlatformServiceManager
 * singleton.
 */
package com.nd.hy.android.ele.platform.data.store;

import com.nd.hy.android.ele.platform.data.client.ClientApi;

public abstract class BaseCourseStore<T> implements BaseStore<T> {

    protected ClientApi getClientApi() {
        return PlatformServiceManager.INSTANCE.getClientApi();
    }
}

/*
 * Base for managers that need a ClientApi and a Retrofit log. Both are injected from the
 * DataComponent singleton inside the constructor, so subclasses can use getApi and log as soon as
 * they are built.
 */
package com.nd.hy.android.search.tag.service.manager;

import com.nd.hy.android.search.tag.inject.component.DataComponent;
import com.nd.hy.android.search.tag.service.api.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    @Inject
    RestAdapter.Log mLog;

    @Inject
    ClientApi mApi;

    public ClientApi getApi() {
        return mApi;
    }

    public BaseManager() {
        // Injection runs during construction, so DataComponent.Instance must be set up before any
        // manager is created.
        DataComponent.Instance.get()
                .inject(this);
    }

    public void log(String logMsg) {
        mLog.log(logMsg);
    }
}

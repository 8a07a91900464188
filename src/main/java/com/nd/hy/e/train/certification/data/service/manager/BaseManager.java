/*
 * Supplies subclasses with a network API and a request logger, both set by dependency injection
 * inside the constructor.
 */
package com.nd.hy.e.train.certification.data.service.manager;

import com.nd.hy.e.train.certification.data.inject.component.DataComponent;
import com.nd.hy.e.train.certification.data.service.api.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    @Inject
    public static ClientApi mApi;

    @Inject
    RestAdapter.Log mLog;

    /**
     * log() relies on mLog having been filled by this injection call.
     */
    public BaseManager() {
        DataComponent.Instance.get().inject(this);
    }

    public static ClientApi getApi() {
        return mApi;
    }

    public void log(String msg) {
        mLog.log(msg);
    }
}

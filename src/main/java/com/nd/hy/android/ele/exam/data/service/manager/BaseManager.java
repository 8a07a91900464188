/*
 * Holds the remote API client and Retrofit log sink shared by manager subclasses; the constructor
 * fills both fields from the DataComponent singleton, so they are set before any subclass method
 * runs.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.inject.component.DataComponent;
import com.nd.hy.android.ele.exam.data.service.api.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    @Inject
    ClientApi mApi;

    @Inject
    RestAdapter.Log mLog;

    public BaseManager() {
        DataComponent.Instance.get().inject(this);
    }

    public ClientApi getApi() {
        return mApi;
    }

    public void log(String msg) {
        mLog.log(msg);
    }
}

/*
 * Base class for data managers: its constructor has the data component fill the REST client and
 * log fields, which getApi and log then expose to subclasses.
 */
package com.nd.hy.android.e.exam.center.data.service.manager;

import com.nd.hy.android.e.exam.center.data.inject.component.DataComponent;
import com.nd.hy.android.e.exam.center.data.service.api.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

/**
 * @desc BaseManager 描述
 */
public class BaseManager {

    @Inject RestAdapter.Log mLog;

    @Inject ClientApi mApi;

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

/*
 * Base for service managers that get their API client and logger through field injection.
 */
package com.nd.hy.android.ele.evaluation.service.impl;

import com.nd.hy.android.ele.evaluation.service.inject.component.DataComponent;
import com.nd.hy.android.ele.evaluation.service.protocol.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    @Inject
    protected ClientApi mApi;

    @Inject
    protected RestAdapter.Log mLog;

    public BaseManager() {
        // Injection runs in this constructor, so subclasses can use mApi and mLog as soon as their
        // own constructors start.
        DataComponent.Instance.get().inject(this);
    }

    public ClientApi getApi() {
        return mApi;
    }

    public void log(String msg) {
        mLog.log(msg);
    }
}

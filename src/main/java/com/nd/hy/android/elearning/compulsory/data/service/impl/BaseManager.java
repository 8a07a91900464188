/*
 * Gives data managers Retrofit API clients and a logger, which are filled in from the shared
 * DataComponent when each instance is constructed.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    @Inject
    EleClientApi mEleApi;

    @Inject
    ClientApi mApi;

    @Inject
    RestAdapter.Log mLog;

    public BaseManager() {
        // This runs through super() in subclass constructors, so the fields are set before
        // subclass code calls the getters or log.
        DataComponent.Instance.get().inject(this);
    }

    public ClientApi getApi() {
        return mApi;
    }

    public EleClientApi getEleApi() {
        return mEleApi;
    }

    public void log(String msg) {
        mLog.log(msg);
    }
}

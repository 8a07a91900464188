/*
 * Base for managers that call the server. The constructor injects the ClientApi and the Retrofit
 * log through DataComponent.Instance, so both fields are already set before any subclass
 * constructor body or method runs.
 */
package com.nd.hy.android.sdp.qa.service.impl;

import com.nd.hy.android.sdp.qa.service.inject.component.DataComponent;
import com.nd.hy.android.sdp.qa.service.protocol.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseManager {

    @Inject
    protected ClientApi mApi;

    @Inject
    protected RestAdapter.Log mLog;

    public BaseManager() {
        DataComponent.Instance.get().inject(this);

    }

    public ClientApi getApi(){
        return mApi;
    }

    public void log(String message){
        mLog.log(message);
    }

}

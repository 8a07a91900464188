/*
 * Base for data managers; its constructor has the shared DataComponent inject the REST client and
 * logger, so subclasses can use both once built.
 */
package com.nd.sdp.android.opencourses.service.manager;

import com.nd.sdp.android.opencourses.inject.component.DataComponent;
import com.nd.sdp.android.opencourses.service.api.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseDataManager {
    /**
     * Static, so every manager shares whichever client was injected last.
     */
    @Inject
    public static ClientApi mApi;

    @Inject
    public RestAdapter.Log mLog;

    public BaseDataManager() {
        DataComponent.Instance.get().inject(this);
    }

    public static ClientApi getApi() {
        return mApi;
    }

    public void log(String msg) {
        mLog.log(msg);
    }
}

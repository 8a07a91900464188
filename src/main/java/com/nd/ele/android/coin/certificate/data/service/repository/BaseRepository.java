/*
 * Gives repositories an API client and a logger, both filled in by the shared DataComponent while
 * the constructor runs.
 */
package com.nd.ele.android.coin.certificate.data.service.repository;

import com.nd.ele.android.coin.certificate.data.inject.component.DataComponent;
import com.nd.ele.android.coin.certificate.data.service.api.ClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class BaseRepository{

    @Inject
    ClientApi mApi;
    @Inject
    RestAdapter.Log mLog;

    public BaseRepository() {
        // A subclass constructor runs this first, so mApi and mLog are already set when its own
        // body starts.
        DataComponent.Instance.get().inject(this);
    }

    public ClientApi getApi() {
        return mApi;
    }

    public void log(String msg) {
        mLog.log(msg);
    }

}

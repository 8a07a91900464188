/*
 * Base class for the e-learning data managers. The constructor injects a ClientApi, an
 * OldClientApi and a Scheduler from the shared ElearningDataComponent, and subclasses reach them
 * through the getters. The current user comes from one static UserProvider, set through
 * setUserProvider and shared by every manager.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.UserProvider;

import javax.inject.Inject;

import rx.Scheduler;

public class BaseEleDataManager {

    static UserProvider sUserProvider;

    public static UserProvider getUserProvider() {
        return sUserProvider;
    }

    public static void setUserProvider(UserProvider mUserProvider) {
        BaseEleDataManager.sUserProvider = mUserProvider;
    }


    public static String getUserId() {

        if (sUserProvider != null) {
            return sUserProvider.getUserId();
        }

        // Returns an empty string, not null, when no provider has been set.
        return "";
    }


    public BaseEleDataManager() {
        ElearningDataComponent.Instance.get().inject(this);
    }

    @Inject
    ClientApi mClientApi;
    @Inject
    Scheduler mScheduler;
    @Inject
    OldClientApi mOldClientApi;

    public ClientApi getClientApi() {
        return mClientApi;
    }

    public Scheduler getScheduler() {
        return mScheduler;
    }

    public OldClientApi getOldClientApi() {
        return mOldClientApi;
    }
}

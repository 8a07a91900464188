/*
 * Singleton enum that fills its ClientApi field from PlatformDataComponent when it is built, then
 * hands that one client to the store classes.
 */
package com.nd.hy.android.ele.platform.data.store;

import com.nd.hy.android.ele.platform.data.client.ClientApi;
import com.nd.hy.android.ele.platform.data.depend.PlatformDataComponent;

import javax.inject.Inject;

/**
 * 课程数据服务管理类
 */
public enum PlatformServiceManager {

    INSTANCE;

    @Inject
    ClientApi mClientApi;

    PlatformServiceManager() {
        PlatformDataComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        return mClientApi;
    }


}

/*
 * Single entry point holding the injected ClientApi.
 */
package com.nd.ele.collection.service.impl;

import com.nd.ele.collection.service.inject.component.DataComponent;
import com.nd.ele.collection.service.protocol.ClientApi;

import javax.inject.Inject;

/**
 * 对外提供统一数据接口
 */
public enum ServiceManager {
    INSTANCE;

    @Inject
    protected ClientApi clientApi;

    ServiceManager() {
        // Runs on first use of INSTANCE; DataComponent.Instance.init must come first, or get()
        // gives null and this throws.
        DataComponent.Instance.get().inject(this);
    }

    public ClientApi getClientApi() {
        return clientApi;
    }
}

/*
 * Installs a freshly built data component as the shared one; call it before
 * ServiceManager.INSTANCE is first used.
 */
package com.nd.ele.collection.service.init;

import com.nd.ele.collection.service.inject.component.DaggerProDataComponent;
import com.nd.ele.collection.service.inject.component.DataComponent;

/**
 * Client 初始化
 */

public class ClientApiManager {

    public static void init() {
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
    }
}

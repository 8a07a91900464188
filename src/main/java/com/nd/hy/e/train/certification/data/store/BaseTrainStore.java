/*
 * Base for stores that take the network API from the static value held by BaseManager rather than
 * having it injected.
 */
package com.nd.hy.e.train.certification.data.store;

import com.nd.hy.e.train.certification.data.service.api.ClientApi;
import com.nd.hy.e.train.certification.data.service.manager.BaseManager;

public abstract class BaseTrainStore<T> implements BaseStore<T> {

    protected ClientApi getClientApi() {
        return BaseManager.getApi();
    }
}

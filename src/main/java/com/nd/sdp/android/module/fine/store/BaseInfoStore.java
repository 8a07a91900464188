/*
 * Common base for the info stores: it implements BaseStore for result type T and gives subclasses
 * getClientApi(), which returns BaseManager.getBizApi().
 */
package com.nd.sdp.android.module.fine.store;

import com.nd.hy.android.elearning.course.data.store.BaseStore;
import com.nd.sdp.android.module.fine.data.api.BizProtocol;
import com.nd.sdp.android.module.fine.data.manager.BaseManager;

public abstract class BaseInfoStore<T> implements BaseStore<T> {
    protected BizProtocol getClientApi() {
        return BaseManager.getBizApi();
    }
}

/*
 * Shared stateless Action1 that clears whatever ICache it receives. RxCache2.clear subscribes it
 * to each cache in its list.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Action1;

final class ClearAction implements Action1 {

    private static final ClearAction INSTANCE = new ClearAction();

    private ClearAction() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object cache) {
        ((ICache) cache).clear();
    }
}

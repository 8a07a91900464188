/*
 * Stateless singleton action that clears each cache passed to it; ChainedObsCache.clear applies it
 * to every cache in the chain.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Action1;

final class CacheClearAction implements Action1 {
    private static final CacheClearAction INSTANCE = new CacheClearAction();

    private CacheClearAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    public void call(Object cache) {
        ((ICache) cache).clear();
    }
}

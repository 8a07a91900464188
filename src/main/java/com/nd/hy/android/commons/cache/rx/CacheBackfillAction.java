/*
 * RxJava action used by the get-with-default path. It writes one found key and value into each
 * cache it receives by delegating to ChainedObsCache.backfillSingle. create and newInstance each
 * build a fresh instance.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Action1;

final class CacheBackfillAction implements Action1 {
    private final Object key;
    private final Object value;

    private CacheBackfillAction(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static Action1 create(Object key, Object value) {
        return new CacheBackfillAction(key, value);
    }

    private static Action1 newInstance(Object key, Object value) {
        return new CacheBackfillAction(key, value);
    }

    public void call(Object cache) {
        ChainedObsCache.backfillSingle(this.key, this.value, (ICache) cache);
    }
}

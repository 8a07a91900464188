/*
 * Mapping function used by ChainedObsCache.remove that removes the stored key from each cache it
 * receives and passes on that cache's remove result.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Func1;

final class CacheRemoveFunc implements Func1 {
    private final Object key;

    private CacheRemoveFunc(Object key) {
        this.key = key;
    }

    public static Func1 create(Object key) {
        return new CacheRemoveFunc(key);
    }

    private static Func1 newInstance(Object key) {
        return new CacheRemoveFunc(key);
    }

    public Object call(Object cache) {
        return ChainedObsCache.removeFrom(this.key, (ICache) cache);
    }
}

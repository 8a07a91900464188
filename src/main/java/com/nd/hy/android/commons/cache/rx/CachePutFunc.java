/*
 * Mapping function used by ChainedObsCache.put. It writes the stored key and value into each cache
 * it is given and passes on that cache's put result.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Func1;

final class CachePutFunc implements Func1 {
    private final Object key;
    private final Object value;

    private CachePutFunc(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static Func1 create(Object key, Object value) {
        return new CachePutFunc(key, value);
    }

    private static Func1 newInstance(Object key, Object value) {
        return new CachePutFunc(key, value);
    }

    public Object call(Object cache) {
        return ChainedObsCache.putInto(this.key, this.value, (ICache) cache);
    }
}

/*
 * Mapping function used by findFirst. For each cache it first increments the shared counter array
 * and then reads the key, so counter[0] follows the position of the cache being queried.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Func1;

final class CacheGetFunc implements Func1 {
    private final int[] counter;
    private final Object key;

    private CacheGetFunc(int[] counter, Object key) {
        this.counter = counter;
        this.key = key;
    }

    public static Func1 create(int[] counter, Object key) {
        return new CacheGetFunc(counter, key);
    }

    private static Func1 newInstance(int[] counter, Object key) {
        return new CacheGetFunc(counter, key);
    }

    public Object call(Object cache) {
        return CacheChainBase.getAndCount(counter, key, (ICache) cache);
    }
}

/*
 * Factory given to Observable.defer by DirectObsCache.get. The cache lookup runs only when the
 * Observable is subscribed, once per subscription, not when get is called.
 */
package com.nd.hy.android.commons.cache.rx;

import rx.functions.Func0;

final class CacheGetCall implements Func0 {
    private final DirectObsCache cache;
    private final Object key;

    private CacheGetCall(DirectObsCache cache, Object key) {
        this.cache = cache;
        this.key = key;
    }

    public static Func0 create(DirectObsCache cache, Object key) {
        return new CacheGetCall(cache, key);
    }

    private static Func0 newInstance(DirectObsCache cache, Object key) {
        return new CacheGetCall(cache, key);
    }

    public Object call() {
        return this.cache.getDirect(this.key);
    }
}

/*
 * Deferred factory behind DirectObsCache.get with a default. Each subscription calls
 * getDirectWithDefault, which reads the wrapped cache at that moment with the stored key and
 * default. Holding the three values here lets the read wait until subscription.
 */
package com.nd.hy.android.commons.cache.rx;

import rx.functions.Func0;

final class CacheGetDefaultCall implements Func0 {
    private final DirectObsCache cache;
    private final Object defaultValue;
    private final Object key;

    private CacheGetDefaultCall(DirectObsCache cache, Object key, Object defaultValue) {
        this.cache = cache;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static Func0 create(DirectObsCache cache, Object key, Object defaultValue) {
        return new CacheGetDefaultCall(cache, key, defaultValue);
    }

    private static Func0 newInstance(DirectObsCache cache, Object key, Object defaultValue) {
        return new CacheGetDefaultCall(cache, key, defaultValue);
    }

    public Object call() {
        return this.cache.getDirectWithDefault(this.key, this.defaultValue);
    }
}

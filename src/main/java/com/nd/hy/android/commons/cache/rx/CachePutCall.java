/*
 * Deferred factory used by DirectObsCache.put. The write to the wrapped cache happens only when
 * the Observable is subscribed, and each subscription writes again, emitting whatever the cache's
 * put returned.
 */
package com.nd.hy.android.commons.cache.rx;

import rx.functions.Func0;

final class CachePutCall implements Func0 {
    private final DirectObsCache cache;
    private final Object key;
    private final Object value;

    private CachePutCall(DirectObsCache cache, Object key, Object value) {
        this.cache = cache;
        this.key = key;
        this.value = value;
    }

    public static Func0 create(DirectObsCache cache, Object key, Object value) {
        return new CachePutCall(cache, key, value);
    }

    private static Func0 newInstance(DirectObsCache cache, Object key, Object value) {
        return new CachePutCall(cache, key, value);
    }

    public Object call() {
        return this.cache.putDirect(this.key, this.value);
    }
}

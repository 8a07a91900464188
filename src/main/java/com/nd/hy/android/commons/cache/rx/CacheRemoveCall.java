/*
 * Deferred factory for DirectObsCache.remove. It goes through runRemoveDirect because removeDirect
 * is private, so the removal happens on each subscription rather than when remove is called.
 */
package com.nd.hy.android.commons.cache.rx;

import rx.functions.Func0;

final class CacheRemoveCall implements Func0 {
    private final DirectObsCache cache;
    private final Object key;

    private CacheRemoveCall(DirectObsCache cache, Object key) {
        this.cache = cache;
        this.key = key;
    }

    public static Func0 create(DirectObsCache cache, Object key) {
        return new CacheRemoveCall(cache, key);
    }

    private static Func0 newInstance(DirectObsCache cache, Object key) {
        return new CacheRemoveCall(cache, key);
    }

    public Object call() {
        return DirectObsCache.runRemoveDirect(this.cache, this.key);
    }
}

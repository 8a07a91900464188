/*
 * OnSubscribe behind ChainedObsCache.get without a default. On subscription it calls
 * runGetAndBackfill, which emits the first non-null value in the chain, or null, copies a hit into
 * earlier caches and completes.
 */
package com.nd.hy.android.commons.cache.rx;

import rx.Observable;
import rx.Subscriber;

final class CacheGetOnSubscribe implements Observable.OnSubscribe {
    private final ChainedObsCache cache;
    private final Object key;

    private CacheGetOnSubscribe(ChainedObsCache cache, Object key) {
        this.cache = cache;
        this.key = key;
    }

    public static Observable.OnSubscribe create(ChainedObsCache cache, Object key) {
        return new CacheGetOnSubscribe(cache, key);
    }

    private static Observable.OnSubscribe newInstance(ChainedObsCache cache, Object key) {
        return new CacheGetOnSubscribe(cache, key);
    }

    public void call(Object subscriber) {
        ChainedObsCache.runGetAndBackfill(this.cache, this.key, (Subscriber) subscriber);
    }
}

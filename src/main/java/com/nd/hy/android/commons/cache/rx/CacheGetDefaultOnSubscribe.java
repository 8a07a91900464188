/*
 * OnSubscribe behind ChainedObsCache.get with a default. On subscription it runs getWithDefault on
 * the subscribing thread, which searches the chain and backfills earlier caches on a hit. It then
 * emits either the found value or the default and completes.
 */
package com.nd.hy.android.commons.cache.rx;

import rx.Observable;
import rx.Subscriber;

final class CacheGetDefaultOnSubscribe implements Observable.OnSubscribe {
    private final ChainedObsCache cache;
    private final Object defaultValue;
    private final Object key;

    private CacheGetDefaultOnSubscribe(ChainedObsCache cache, Object key, Object defaultObject) {
        this.cache = cache;
        this.key = key;
        this.defaultValue = defaultObject;
    }

    public static Observable.OnSubscribe create(ChainedObsCache cache, Object key, Object defaultValue) {
        return new CacheGetDefaultOnSubscribe(cache, key, defaultValue);
    }

    private static Observable.OnSubscribe newInstance(ChainedObsCache cache, Object key, Object defaultValue) {
        return new CacheGetDefaultOnSubscribe(cache, key, defaultValue);
    }

    public void call(Object subscriber) {
        this.cache.getWithDefault(this.key, this.defaultValue, (Subscriber) subscriber);
    }
}

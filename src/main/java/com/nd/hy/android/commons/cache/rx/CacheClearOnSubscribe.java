/*
 * OnSubscribe that, on each subscription, clears the wrapped DirectObsCache and signals the
 * subscriber. It goes through the static runClearDirect bridge because clearDirect is private.
 * create and newInstance each return a new instance.
 */
package com.nd.hy.android.commons.cache.rx;

import rx.Observable;
import rx.Subscriber;

final class CacheClearOnSubscribe implements Observable.OnSubscribe {
    private final DirectObsCache cache;

    private CacheClearOnSubscribe(DirectObsCache cache) {
        this.cache = cache;
    }

    public static Observable.OnSubscribe create(DirectObsCache cache) {
        return new CacheClearOnSubscribe(cache);
    }

    private static Observable.OnSubscribe newInstance(DirectObsCache cache) {
        return new CacheClearOnSubscribe(cache);
    }

    public void call(Object subscriber) {
        DirectObsCache.runClearDirect(this.cache, (Subscriber) subscriber);
    }
}

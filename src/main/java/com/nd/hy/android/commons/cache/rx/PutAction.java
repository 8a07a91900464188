/*
 * Action1 that carries one key and value and writes them into each ICache passed to call, through
 * RxCache2.putValue. RxCache2.put applies it with doOnNext and ignores each put's result.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Action1;

final class PutAction implements Action1 {

    private final Object key;

    private final Object value;

    private PutAction(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static Action1 of(Object key, Object value) {
        return ofInternal(key, value);
    }

    private static Action1 ofInternal(Object key, Object value) {
        return new PutAction(key, value);
    }

    @Override
    public void call(Object cache) {
        RxCache2.putValue(key, value, (ICache) cache);
    }
}

/*
 * Func1 holding a key and value that puts them into the ICache it is given and emits that cache's
 * put result. RxCache2.get maps the caches ahead of a hit through it to back-fill them.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Func1;

final class PutMapper implements Func1 {

    private final Object key;

    private final Object value;

    private PutMapper(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static Func1 of(Object key, Object value) {
        return ofInternal(key, value);
    }

    private static Func1 ofInternal(Object key, Object value) {
        return new PutMapper(key, value);
    }

    @Override
    public Object call(Object cache) {
        return RxCache2.putForResult(key, value, (ICache) cache);
    }
}

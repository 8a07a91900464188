/*
 * Func1 that removes its fixed key from each ICache it is given and emits that cache's removal
 * result. RxCache2.remove keeps only the last such result.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Func1;

final class RemoveMapper implements Func1 {

    private final Object key;

    private RemoveMapper(Object key) {

        this.key = key;
    }

    public static Func1 of(Object key) {
        return ofInternal(key);
    }

    private static Func1 ofInternal(Object key) {
        return new RemoveMapper(key);
    }

    @Override
    public Object call(Object cache) {
        return RxCache2.removeFrom(key, (ICache) cache);
    }
}

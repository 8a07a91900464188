/*
 * Func1 like the put mapper, but routed through RxCache2.putForRefresh. RxCache2.get with a
 * default value maps the leading caches through it to copy a found value forward, emitting each
 * put result.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.functions.Func1;

final class RefreshMapper implements Func1 {

    private final Object key;

    private final Object value;

    private RefreshMapper(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static Func1 of(Object key, Object value) {
        return ofInternal(key, value);
    }

    private static Func1 ofInternal(Object key, Object value) {
        return new RefreshMapper(key, value);
    }

    @Override
    public Object call(Object cache) {
        return RxCache2.putForRefresh(key, value, (ICache) cache);
    }
}

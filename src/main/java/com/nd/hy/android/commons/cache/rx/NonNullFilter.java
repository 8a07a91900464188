/*
 * Stateless singleton predicate that lets only non-null values through; findFirst uses it to skip
 * caches that missed.
 */
package com.nd.hy.android.commons.cache.rx;

import rx.functions.Func1;

final class NonNullFilter implements Func1 {
    private static final NonNullFilter INSTANCE = new NonNullFilter();

    private NonNullFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    public Object call(Object value) {
        return CacheChainBase.isPresent(value);
    }
}

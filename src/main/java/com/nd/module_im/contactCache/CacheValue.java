/*
 * Wraps a payload with a flag for its source, true for an IO load and false for the memory cache.
 * It also offers a mapper that drops the flag and keeps the payload.
 */
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import rx.functions.Func1;

/**
 * 缓存数据包，first 标记数据来源：true 为从IO获取，false 为从内存缓存获取
 */
public class CacheValue<T> extends Pair<Boolean, T> {
    public CacheValue(Boolean first, T second) {
        super(first, second);
    }

    public static <T> CacheValue<T> fromIO(T value) {
        return new CacheValue<>(true, value);
    }

    public static <T> CacheValue<T> fromCache(T value) {
        return new CacheValue<>(false, value);
    }

    /**
     * Returns a new mapper on every call, and it yields the payload held in second.
     */
    public static <T> Func1<CacheValue<T>, T> toValue() {
        return new Func1<CacheValue<T>, T>() {
            @Override
            public T call(CacheValue<T> cacheValue) {
                return cacheValue.second;
            }
        };
    }
}

/*
 * Wraps a size-bounded LruCache and records, for each key, the elapsedRealtime of its last put.
 * get treats an entry older than expireMillis as missing and removes it. The entryRemoved hook
 * keeps the time map in step by dropping a key's time when its entry is evicted or removed, but
 * not when it is replaced. The time map has its own lock, separate from the LruCache's.
 */
package com.nd.module_im.common.utils;

import android.os.SystemClock;
import android.support.v4.util.LruCache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带过期时间的 LRU 缓存：超过 expireMillis 的项按不存在处理
 */
public class ExpiringLruCache<K, V> {
    private final LruCache<K, V> mCache;
    private final Map<K, Long> mPutTimes = new LinkedHashMap<>();
    private final long mExpireMillis;

    public ExpiringLruCache(int maxSize, long expireMillis) {
        mExpireMillis = expireMillis;
        mCache = new LruCache<K, V>(maxSize) {
            @Override
            protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
                // newValue is non-null only when put replaces an existing value. put has already
                // recorded the fresh time by then, so it must be kept.
                if (newValue == null) {
                    synchronized (mPutTimes) {
                        mPutTimes.remove(key);
                    }
                }
            }
        };
    }

    public V get(K key) {
        V value = mCache.get(key);
        // Expiry is checked only here, lazily; snapshot and size-based eviction still see expired
        // entries.
        if (value != null && isExpired(key)) {
            mCache.remove(key);
            return null;
        }
        return value;
    }

    public V put(K key, V value) {
        synchronized (mPutTimes) {
            // elapsedRealtime keeps counting through deep sleep and ignores changes to the wall
            // clock.
            mPutTimes.put(key, SystemClock.elapsedRealtime());
        }
        return mCache.put(key, value);
    }

    public V remove(K key) {
        return mCache.remove(key);
    }

    public void evictAll() {
        mCache.evictAll();
    }

    public Map<K, V> snapshot() {
        return mCache.snapshot();
    }

    private boolean isExpired(K key) {
        Long time;
        synchronized (mPutTimes) {
            time = mPutTimes.get(key);
        }
        // A key with no recorded time counts as expired. Example: expireMillis 60000, put at 1000,
        // get at 62000 gives 61000 > 60000, so the entry is expired.
        return time == null || SystemClock.elapsedRealtime() - time > mExpireMillis;
    }
}

/*
 * Per-key put, get with or without a default, remove, clear, and an age check.
 */
package com.nd.hy.android.commons.cache;

/**
 * A key-value cache.
 */
public interface ICache<K, V> {

    V put(K key, V value);

    V get(K key);

    V get(K key, V defaultValue);

    V remove(K key);

    void clear();

    boolean isOutOfDate(K key, long outOfDateTime);
}

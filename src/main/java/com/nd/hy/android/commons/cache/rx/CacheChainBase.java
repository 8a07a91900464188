/*
 * Shared base for a chain of caches that are read in list order.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

class CacheChainBase<K,V>
{
    protected List<ICache<K, V>> caches = new ArrayList<>();

    public CacheChainBase(List<ICache<K, V>> cacheList)
    {
        this.caches = cacheList;
    }

    /**
     * Queries the caches in order and stops at the first non-null value, returning null if every
     * cache misses. index[0] ends as the hit's position, so a hit in the third cache leaves 2, and
     * a full miss leaves the list size minus one.
     */
    protected V findFirst(K key, final int[] index)
    {
        // 由于index是用在observable内的，所以它必须定义为final变量，只好用这种方式来实现要求(用final数组的时候，数组的值是可变的)
        index[0] = -1;
        return (V) Observable.from(caches)
                .map(CacheGetFunc.create(index, key))
                .filter(NonNullFilter.getInstance())
                .toBlocking().firstOrDefault(null);
    }

    static <K,V> V getAndCount(int[] counter, K key, final ICache<K, V> cache)
    {
        ++counter[0];
        return cache.get(key);
    }

    static Boolean isPresent(Object value)
    {
        return value != null;
    }
}

/*
 * Spreads each cache operation over an ordered list of ICache instances held by the base class. It
 * streams the list through RxJava, using small function objects that call back into its static
 * helpers. Writes, removals and clears visit every cache in list order on the calling thread. A
 * read hit past the first cache is copied into the earlier caches on the io scheduler.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 通过Rx的缓存
 */
class RxCache2<K, V> extends CacheChainBase<K, V> implements ICache<K, V> {

    public RxCache2(List<ICache<K, V>> caches) {
        super(caches);
    }

    @Override
    public boolean isOutOfDate(K key, long period) {
        // Never reports an entry as stale, whatever the key or period.
        return false;
    }

    @Override
    public V put(K key, V value) {
        Observable.from(caches)
                  .doOnNext(PutAction.of(key, value))
                  .subscribe();
        return value;
    }

    static void putValue(Object key, Object value, ICache cache) {
        cache.put(key, value);
    }

    @Override
    public V get(K key) {

        final int[] index = new int[1];

        V value = findFirst(key, index);

        // Example: if findFirst sets index[0] to 2, limit(2) back-fills caches 0 and 1. At index 0
        // nothing is copied, and subscribe returns before the puts finish.
        if (value != null && index[0] > 0) {

            Observable.from(caches)
                      .subscribeOn(Schedulers.io())
                      .limit(index[0])
                      .map(PutMapper.of(key, value))
                      .subscribe();
        }

        return value;
    }

    static Object putForResult(Object key, Object value, ICache cache) {
        return cache.put(key, value);
    }

    @Override
    public V get(K key, V defaultValue) {

        final int[] index = new int[1];

        V findValue = findFirst(key, index);

        if (findValue != null) {

            if (index[0] > 0) {

                Observable.from(caches)
                          .subscribeOn(Schedulers.io())
                          .limit(index[0])
                          .map(RefreshMapper.of(key, findValue))
                          .subscribe();
            }

        } else {
            return defaultValue;
        }

        return findValue;
    }

    static Object putForRefresh(Object key, Object value, ICache cache) {
        return cache.put(key, value);
    }

    @Override
    public V remove(K key) {
        // toBlocking().last() returns the last cache's removal result once every cache has run; an
        // empty list makes last() throw NoSuchElementException.
        return (V) Observable.from(caches)
                         .map(RemoveMapper.of(key))
                         .toBlocking()
                         .last();
    }

    static Object removeFrom(Object key, ICache cache) {
        return cache.remove(key);
    }

    @Override
    public void clear() {
        Observable.from(caches)
                  .subscribe(ClearAction.getInstance());
    }
}

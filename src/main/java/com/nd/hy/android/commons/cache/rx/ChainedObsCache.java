/*
 * Observable cache over an ordered list of caches in which earlier entries are checked first.
 * Reads search the list in order and, on a hit past the first cache, copy the value into the
 * caches before it. Writes, removes and clears go to every cache in order, and the sync views turn
 * these Observables into blocking calls.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ChainedObsCache<K, V> extends CacheChainBase<K, V> implements IObsCache<K, V>
{
    private ICache<K, V> syncCache;
    private ICache<K, V> blockingAdapter;

    public ChainedObsCache(List<ICache<K, V>> caches)
    {
        super(caches);
    }

    /**
     * Writes to every cache in list order when subscribed and emits only the last cache's put
     * result; last signals an error if the list is empty.
     */
    @Override
    public Observable<V> put(K key, V value)
    {
        return Observable.from(caches).map(CachePutFunc.create(key, value)).last();
    }

    static Object putInto(Object key, Object value, ICache cache)
    {
        return cache.put(key, value);
    }

    @Override
    public Observable<V> get(K key)
    {
        return Observable.create(CacheGetOnSubscribe.create(this, key));
    }

    /**
     * Emits the found value, possibly null, before backfilling, so the subscriber sees it before
     * the earlier caches are updated. With caches [memory, disk, net] and a hit in net, index[0]
     * is 2, and limit(2) puts the value into memory and disk.
     */
    private void getAndBackfill(Object key, Subscriber subscriber)
    {
        final int[] index = new int[1];
        V value = findFirst((K) key, index);

        subscriber.onNext(value);

        if (value != null && index[0] > 0)
        {
            Observable.from(caches).limit(index[0]).subscribe(CacheBackfillPrefixAction.create(key, value));
        }

        subscriber.onCompleted();
    }

    static void backfillPrefix(Object key, Object value, ICache cache)
    {
        cache.put(key, value);
    }

    @Override
    public Observable<V> get(K key, V defaultValue)
    {
        return Observable.create(CacheGetDefaultOnSubscribe.create(this, key, defaultValue));
    }

    final void getWithDefault(Object key, Object defaultValue, Subscriber subscriber)
    {
        int index[] = new int[1];
        V value = findFirst((K)key, index);
        // On a miss the default is emitted but never written into any cache. On a hit past the
        // first cache the value is backfilled before it is emitted.
        if (value == null)
        {
            value = (V) defaultValue;
        }
        else if (index[0] > 0)
        {
            Observable.from(caches).limit(index[0]).subscribe(CacheBackfillAction.create(key, value));
        }

        subscriber.onNext(value);
        subscriber.onCompleted();
    }

    static void backfillSingle(Object key, Object value, ICache cache)
    {
        cache.put(key, value);
    }

    @Override
    public Observable<V> remove(K key)
    {
        return Observable.from(caches).map(CacheRemoveFunc.create(key)).last();
    }

    static Object removeFrom(Object key, ICache cache)
    {
        return cache.remove(key);
    }

    /**
     * Clears each cache in order and emits the last cache object itself rather than a value.
     */
    @Override
    public Observable clear()
    {
        return Observable.from(caches).doOnNext(CacheClearAction.getInstance()).last();
    }

    @Override
    public ICache<K, V> syncAlways()
    {
        if (blockingAdapter == null)
        {
            blockingAdapter = new BlockingCacheAdapter();
        }

        return blockingAdapter;
    }

    /**
     * Keeps its first result. With more than one cache it builds an RxCache2 over the list;
     * otherwise it falls back to the blocking adapter.
     */
    @Override
    public ICache<K, V> sync()
    {
        if (syncCache != null)
            return syncCache;

        if (caches.size() > 1)
        {
            syncCache = new RxCache2<>(caches);
        }

        if (syncCache == null)
        {
            syncCache = syncAlways();
        }

        return syncCache;
    }

    // Lets CacheGetOnSubscribe reach the private getAndBackfill
    static void runGetAndBackfill(ChainedObsCache cache, Object key, Subscriber subscriber)
    {
        cache.getAndBackfill(key, subscriber);
    }

    /**
     * ICache view that subscribes to the outer Observables and blocks the caller until their last
     * item. None of those Observables sets a scheduler, so the work runs on the calling thread.
     */
    private class BlockingCacheAdapter implements ICache<K, V>
    {
        @Override
        public V put(K key, V value)
        {
            return ChainedObsCache.this.put(key, value).toBlocking().last();
        }

        @Override
        public V get(K key)
        {
            return ChainedObsCache.this.get(key).toBlocking().last();
        }

        @Override
        public V get(K key, V defaultValue)
        {
            return ChainedObsCache.this.get(key, defaultValue).toBlocking().last();
        }

        @Override
        public V remove(K key)
        {
            return ChainedObsCache.this.remove(key).toBlocking().last();
        }

        @Override
        public void clear()
        {
            ChainedObsCache.this.clear().subscribe();
        }

        @Override
        public boolean isOutOfDate(K key, long outOfDateTime)
        {
            return false;
        }
    }
}

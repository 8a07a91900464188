/*
 * Observable wrapper over a single cache. put, get and remove each hand a small factory to
 * Observable.defer, and the factory calls back into the matching direct method. Each cache access
 * therefore happens at subscription, and again on every subscription. sync and syncAlways return
 * the wrapped cache itself for plain calls.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import rx.Observable;
import rx.Subscriber;

class DirectObsCache<K,V> implements IObsCache<K,V>
{
    private ICache<K, V> cache;

    public DirectObsCache(ICache<K, V> cache)
    {
        this.cache = cache;
    }

    /**
     * Calls the cache at once and wraps the result with just. The public methods defer this call
     * so it waits until subscription.
     */
    final Observable putDirect(Object key, Object value)
    {
        return Observable.just(cache.put((K) key, (V) value));
    }

    @Override
    public Observable<V> put(K key, V value)
    {
        return Observable.defer(CachePutCall.create(this, key, value));
    }

    final Observable getDirect(Object key)
    {
        return Observable.just(cache.get((K) key));
    }

    @Override
    public Observable<V> get(K key)
    {
        return Observable.defer(CacheGetCall.create(this, key));
    }

    final Observable getDirectWithDefault(Object key, Object defaultValue)
    {
        return Observable.just(cache.get((K) key, (V) defaultValue));
    }

    @Override
    public Observable<V> get(K key, V defaultValue)
    {
        return Observable.defer(CacheGetDefaultCall.create(this, key, defaultValue));
    }

    private Observable removeDirect(Object key)
    {
        return Observable.just(cache.remove((K) key));
    }

    @Override
    public Observable<V> remove(K key)
    {
        return Observable.defer(CacheRemoveCall.create(this, key));
    }

    @Override
    public Observable clear()
    {
        return Observable.create(CacheClearOnSubscribe.create(this));
    }

    /**
     * Emits a single null item before completing, so subscribers can tell the clear has finished.
     */
    private void clearDirect(Subscriber subscriber)
    {
        cache.clear();
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    @Override
    public ICache<K, V> syncAlways()
    {
        return cache;
    }

    @Override
    public ICache<K, V> sync()
    {
        return cache;
    }

    // Lets CacheClearOnSubscribe reach the private clearDirect
    static void runClearDirect(DirectObsCache cache, Subscriber subscriber)
    {
        cache.clearDirect(subscriber);
    }

    // Lets CacheRemoveCall reach the private removeDirect
    static Observable runRemoveDirect(DirectObsCache cache, Object key)
    {
        return cache.removeDirect(key);
    }
}

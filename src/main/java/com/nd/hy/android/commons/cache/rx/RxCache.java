/*
 * Public entry point that wraps one cache directly, or several as an ordered chain, and applies
 * shared schedulers to every Observable it returns. The two scheduler fields are static, so
 * setting them changes all instances and affects Observables built after the change.
 */
package com.nd.hy.android.commons.cache.rx;

import com.nd.hy.android.commons.cache.ICache;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxCache<K, V> implements IObsCache<K, V>
{
    private static volatile Scheduler sSubscribeScheduler = Schedulers.io();
    private static volatile Scheduler sObserveScheduler = AndroidSchedulers.mainThread();
    private IObsCache<K, V> mCache;

    private RxCache(ICache<K, V> cache)
    {
        mCache = new DirectObsCache<>(cache);
    }

    private RxCache(List<ICache<K, V>> caches)
    {
        mCache = new ChainedObsCache<>(caches);
    }

    @SafeVarargs
    public static <K, V> RxCache<K, V> from(ICache<K, V>... caches)
    {
        // Throws IllegalArgumentException for a null or empty array and for any null element. One
        // cache gets a DirectObsCache; two or more get a ChainedObsCache over a list view of the
        // array.
        if (caches == null || caches.length == 0)
            throw new IllegalArgumentException("cache is empty");

        for (ICache<K, V> cache : caches)
        {
            if (cache == null)
                throw new IllegalArgumentException("cache item is null");
        }

        return caches.length == 1 ? new RxCache<>(caches[0]) : new RxCache<>(Arrays.asList(caches));
    }

    public static void setDefaultSubscribeOn(Scheduler scheduler)
    {
        sSubscribeScheduler = scheduler;
    }

    public static void setDefaultObserveOn(Scheduler scheduler)
    {
        sObserveScheduler = scheduler;
    }

    /**
     * Work runs on the subscribe scheduler, io by default, and results are delivered on the
     * observe scheduler, the Android main thread by default.
     */
    @Override
    public Observable<V> put(K key, V value)
    {
        return mCache.put(key, value).subscribeOn(sSubscribeScheduler).observeOn(sObserveScheduler);
    }

    @Override
    public Observable<V> get(K key)
    {
        return mCache.get(key).subscribeOn(sSubscribeScheduler).observeOn(sObserveScheduler);
    }

    @Override
    public Observable<V> get(K key, V defaultValue)
    {
        return mCache.get(key, defaultValue).subscribeOn(sSubscribeScheduler).observeOn(sObserveScheduler);
    }

    @Override
    public Observable<V> remove(K key)
    {
        return mCache.remove(key).subscribeOn(sSubscribeScheduler).observeOn(sObserveScheduler);
    }

    @Override
    public Observable clear()
    {
        return mCache.clear().subscribeOn(sSubscribeScheduler).observeOn(sObserveScheduler);
    }

    /**
     * The sync views bypass both schedulers and run on the calling thread.
     */
    @Override
    public ICache<K, V> syncAlways()
    {
        return mCache.syncAlways();
    }

    @Override
    public ICache<K, V> sync()
    {
        return mCache.sync();
    }
}

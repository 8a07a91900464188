/*
 * Keeps business nicknames per user uri in an expiring LRU cache and merges them into user display
 * names. A lookup emits the cached nickname or an empty placeholder at once. It then emits an
 * IO-thread fetch if that differs, and afterwards every change published for that uri on a shared
 * subject. On a cache miss the shared observer is registered with every nickname provider. Its
 * change callback refetches off the main thread, stores the result and publishes it, so all open
 * lookups for that uri update. The manager is a lazily created singleton.
 */
package com.nd.module_im.contactCache;

import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 业务昵称缓存管理器
 */
public class BusinessNickNameCacheManager {
    /**
     * Capacity and entry lifetime come from ContactCacheConst: the user cache size and the shared
     * expiry time.
     */
    protected final ExpiringLruCache<String, CharSequence> mBusNickNameCache = new ExpiringLruCache<>(ContactCacheConst.CONTACT_USER_CACHE_SIZE, ContactCacheConst.CONTACT_EXPIRE_TIME);
    /**
     * Hot stream shared by all lookups. Subscribers only see updates published after they
     * subscribe.
     */
    protected final PublishSubject<NickValue> mBusNickNamePublishSubject = PublishSubject.create();

    /**
     * Pairs a uri with its new nickname so one subject can carry updates for every uri.
     */
    static class NickValue {
        final String key;
        final CharSequence value;
        public NickValue(String key, CharSequence value) {
            this.key = key;
            this.value = value;
        }
    }

    protected final IKvDataObserver mIKvDataObserver = new IKvDataObserver() {
        @Override
        public void onChange(final KvDataProviderBase kvDataProvider, final String key, final String value) {
            // The fetch runs on the IO scheduler and the result is delivered on the main thread,
            // matching the UiThread requirement of updateBusinessNick.
            Observable.create(new Observable.OnSubscribe<CharSequence>() {
                @Override
                public void call(Subscriber<? super CharSequence> subscriber) {
                    try {
                        subscriber.onNext(getBusinessNickName(key));
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(CharSequence o) {
                            updateBusinessNick(key, o);
                        }
                    });
        }
    };

    /**
     * 获取getBusinessNickNameObservable
     * @param key uri
     * @return getBusinessNickNameObservable
     */
    protected Observable<CharSequence> getBusinessNickNameObservable(final String key) {
        final CharSequence busNickName = mBusNickNameCache.get(key);
        // A cache hit skips registration. That includes a cached empty string, which is non-null.
        if (null == busNickName) {
            addObserver(key, mIKvDataObserver);
        }

        // The empty placeholder gives combineLatest callers an immediate first value even when no
        // nickname is cached.
        Observable<CharSequence> cachedObservable = Observable.just("");
        if (!TextUtils.isEmpty(busNickName)) {
            cachedObservable = Observable.just(busNickName);
        }
        return cachedObservable.mergeWith(Observable
                .create(new Observable.OnSubscribe<CharSequence>() {
                    @Override
                    public void call(Subscriber<? super CharSequence> subscriber) {
                        CharSequence temp = getBusinessNickName(key);
                        // Emits only when the fresh value differs from the cached one. On a miss
                        // the cached value is null, so any fresh value is emitted. This source
                        // never completes, so the merged stream stays open.
                        if (!temp.equals(busNickName)) {
                            subscriber.onNext(temp);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .mergeWith(getBusinessNickNameObservableKeepAction(key));
    }

    /**
     * 获取不断进行的业务昵称Observable
     * @param key uri
     * @return getBusinessNickNameObservableKeepAction
     */
    protected Observable<CharSequence> getBusinessNickNameObservableKeepAction(final String key) {
        // Every subscriber shares the one subject, and this filter keeps only updates whose key
        // equals this uri.
        return mBusNickNamePublishSubject
                .filter(new Func1<NickValue, Boolean>() {
                    @Override
                    public Boolean call(NickValue nickValue) {
                        return nickValue.key.equals(key);
                    }
                })
                .map(new Func1<NickValue, CharSequence>() {
                    @Override
                    public CharSequence call(NickValue nickValue) {
                        return nickValue.value;
                    }
                });
    }

    /**
     * 获取getNameWithBusinessName
     * @param key uri
     * @return getNameWithBusinessName
     */
    public Observable<CharSequence> getNameWithBusinessNameObservable(final String key) {
        // A null or empty key gives a stream that completes without emitting anything.
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        // Emits only after both the display name and the nickname have emitted, then again
        // whenever either changes. For example, name "Alice" with placeholder "" gives "Alice",
        // and a later nickname "(Dev)" gives "Alice(Dev)".
        return Observable.combineLatest(getContactCacheManager().getDisplayName(ContactCacheType.USER, key), getBusinessNickNameObservable(key), new Func2<CharSequence, CharSequence, CharSequence>() {
            @Override
            public CharSequence call(CharSequence charSequence, CharSequence charSequence2) {
                StringBuilder name = new StringBuilder();
                name.append(charSequence);
                name.append(charSequence2);
                // Runs on every combination, so the empty placeholder can be cached as well. Later
                // lookups for that uri then find a non-null entry and skip provider registration.
                update(key, charSequence2);
                return name;
            }
        });
    }

    protected ContactCacheManager getContactCacheManager() {
        return ContactCacheManager.getInstance();
    }

    /**
     * Volatile together with the double-checked lock below ensures other threads see a fully built
     * instance.
     */
    private static volatile BusinessNickNameCacheManager _instance;
    public static BusinessNickNameCacheManager getInstance() {
        if (_instance == null) {
            synchronized (BusinessNickNameCacheManager.class) {
                if (_instance == null) {
                    _instance = new BusinessNickNameCacheManager();
                }
            }
        }
        return _instance;
    }

    protected BusinessNickNameCacheManager() {
        super();
    }

    /**
     * 给定key放入Cache
     * @param key 给定key
     * @param t 给定value
     */
    protected void update(String key, CharSequence t) {
        mBusNickNameCache.put(key, t);
    }

    /**
     * 移除指定key的value
     * @param key 给定key
     */
    protected void remove(String key) {
        this.mBusNickNameCache.remove(key);
    }

    protected void addObserver(String uri, IKvDataObserver iKvDataObserver) {
        List<IKvDataProvider> businessNickNameProvider = BusinessNickNameHelper.getBusinessNickNameProvider();

        if (businessNickNameProvider != null) {
            for (IKvDataProvider dataProvider : businessNickNameProvider) {
                dataProvider.addObserver(uri, iKvDataObserver);
            }
        }
    }

    protected void removeObserver(String uri, IKvDataObserver iKvDataObserver) {
        List<IKvDataProvider> businessNickNameProvider = BusinessNickNameHelper.getBusinessNickNameProvider();

        if (businessNickNameProvider != null) {
            // The uri is not used. The shared observer is removed from each provider by identity.
            for (IKvDataProvider dataProvider : businessNickNameProvider) {
                dataProvider.removeObserver(iKvDataObserver);
            }
        }
    }

    protected void removeAllObserver() {
        // Walks a snapshot of cached entries and makes one removal call per entry. With an empty
        // cache, no removal is made.
        Map<String, CharSequence> map = mBusNickNameCache.snapshot();
        for (Map.Entry<String, CharSequence> entry : map.entrySet()) {
            removeObserver(entry.getKey(), mIKvDataObserver);
        }
    }

    public void clear() {
        // Observers are removed before eviction because removeAllObserver reads the cache.
        // Evicting first would leave it nothing to walk.
        removeAllObserver();
        this.mBusNickNameCache.evictAll();
    }

    protected CharSequence getBusinessNickName(String uri) {
        return BusinessNickNameHelper.getBusinessNickName(uri);
    }

    @UiThread
    protected void updateBusinessNick(String uri, CharSequence businessNickName) {
        // The cache is written before publishing, so a subscriber reacting to the update already
        // finds the new value stored.
        update(uri, businessNickName);
        mBusNickNamePublishSubject.onNext(new NickValue(uri, businessNickName));
    }
}

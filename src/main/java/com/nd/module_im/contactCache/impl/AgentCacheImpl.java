/*
 * Keeps agent users and their display names in two in-memory expiring LRU caches and fills misses
 * from a provider. getDisplayName answers synchronously from fixed resource names, then the name
 * cache, then the contact cache. On a full miss it emits a key-based placeholder first and the
 * resolved name later from a background lookup. get returns a cached AgentUser at once, or else
 * loads one on the io scheduler and delivers it on the main thread. Both async paths go through
 * getContact, which fills the contact cache, so remove and clear drop entries from both caches
 * together.
 */
package com.nd.module_im.contactCache.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactDisplayName;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.contactCache.exception.ContactProviderException;
import com.nd.module_im.contactCache.exception.GetContactException;

import nd.sdp.android.im.core.agent.AgentUser;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 公众号的内存缓存实现类
 */
public class AgentCacheImpl implements IContactMemoryCache<AgentUser> {
    /**
     * Display names by agent key; a hit here lets getDisplayName answer without touching
     * mContactCache or the provider.
     */
    protected final ExpiringLruCache<String, CharSequence> mNameCache = new ExpiringLruCache<>(100, 24 * 60 * 60 * 1000);
    protected final ExpiringLruCache<String, AgentUser> mContactCache = new ExpiringLruCache<>(100, 24 * 60 * 60 * 1000);

    protected final IContactDisplayName<AgentUser> mContactDisplayName = new AgentDisplayNameImpl();
    /**
     * Protected and not final, so a subclass may replace the source that getContact falls back to
     * on a cache miss.
     */
    protected IContactProvider<AgentUser> mContactProvider = new AgentProviderImpl();

    /**
     * 获取displayName 但会将fromKey的情况排除在外
     *
     * @param key
     * @return
     */
    private Observable<NameValue> getDisplayNameExceptKey(final String key){
        // The body runs only when subscribed; getDisplayName attaches subscribeOn(io), so the
        // blocking getContact call stays off the caller's thread.
        Observable  observable = Observable.create(new Observable.OnSubscribe<NameValue>(){

            @Override
            public void call(Subscriber<? super NameValue> pSubscriber) {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    AgentUser user = getContact(key);
                    if (user != null) {
                        CharSequence displayName = mContactDisplayName.getDisplayName(user);
                        // Only a non-empty name is cached, but an empty one is still emitted to
                        // the subscriber.
                        if (!TextUtils.isEmpty(displayName)) {
                            mNameCache.put(key, displayName);
                        }
                        pSubscriber.onNext(NameValue.fromValue(displayName));

                    }
                } catch (ContactProviderException e) {
                    // Provider failures are tagged with AGENT and the key; getDisplayName then
                    // replaces the error with the key itself.
                    pSubscriber.onError(new GetContactException(ContactCacheType.AGENT, key, e));
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(ContactCacheType pContactCacheType, String pKey) {

                return null;

    }


    @NonNull
    @Override
    public Observable<NameValue> getDisplayName(@NonNull final String key) {
        // A null or empty key yields a stream that completes with no value.
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        // Four fixed keys skip both caches and the provider and resolve straight to localized
        // string resources; any other key leaves defaultName null.
        Context context = IMGlobalVariable.getContext();
        CharSequence defaultName = null;
        // 内置助手账号使用本地的固定名称
        switch (key) {
            case "281474976720002":
                defaultName = context.getString(R.string.im_chat_agent_friend);
                break;
            case "281474976720001":
                defaultName = context.getString(R.string.im_chat_agent_group);
                break;
            case "281474976720009":
                defaultName = context.getString(R.string.im_chat_agent_psp);
                break;
            case "281474976720003":
                defaultName = context.getString(R.string.im_chat_file_assistant);
                break;
        }
        if (!TextUtils.isEmpty(defaultName)) {
            return Observable.just(NameValue.fromValue(defaultName));
        }

        // Lookup order is name cache, then contact cache; a hit in either gives one synchronous
        // value and no I/O.
        CharSequence name = mNameCache.get(key);
        if (!TextUtils.isEmpty(name)) {
            return Observable.just(NameValue.fromValue(name));
        }
        AgentUser input = mContactCache.get(key);
        if (input != null) {
            // Rebuilds the name from the cached AgentUser and stores it, so the next call stops at
            // mNameCache.
            name = mContactDisplayName.getDisplayName(input);
            mNameCache.put(key, name);
            return Observable.just(NameValue.fromValue(name));
        }

        // 如果缓存中没有这个displayName，那么需要做两件事
        // 1. 首先返回一个fromKey的值
        // 2. 异步获取uid的信息后获取displayName并返回
        Observable fromKey = Observable.just(NameValue.fromKey(key));
        // subscribeOn moves the blocking lookup onto the io scheduler, and observeOn hands its
        // result back to the Android main thread.
        Observable io = getDisplayNameExceptKey(key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        // merge subscribes to the synchronous fromKey first, so for key "42" resolving to "Bob"
        // the caller gets fromKey("42") at once and fromValue("Bob") later.
        Observable<NameValue> observable = Observable
                .merge(fromKey, io)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NameValue>>() {
                    @Override
                    public Observable<? extends NameValue> call(Throwable throwable) {
                        // Any error, including a GetContactException from the lookup, ends the
                        // stream with the raw key as a value instead of propagating.
                        return Observable.just(NameValue.fromValue(key));
                    }
                });
        return observable;
    }

    /**
     * 获取公众号对象，获取的顺序如下
     * 1. 从内存缓存中获取
     * 2. 异步获取，然后存入缓存
     *
     * @param key
     * @return
     */
    @NonNull
    @Override
    public Observable<CacheValue<AgentUser>> get(@NonNull final String key) {
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        // A hit is marked fromCache and returned synchronously; only misses reach the provider.
        AgentUser agentUser = mContactCache.get(key);
        if (agentUser != null) {
            return Observable.just(CacheValue.fromCache(agentUser));
        }

        return Observable.create(new Observable.OnSubscribe<CacheValue<AgentUser>>() {
            @Override
            public void call(Subscriber<? super CacheValue<AgentUser>> pSubscriber) {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    AgentUser input = getContact(key);
                    // Loaded results are marked fromIO so callers can tell them from cache hits;
                    // here the ContactProviderException is passed on unwrapped, unlike the
                    // display-name path.
                    pSubscriber.onNext(CacheValue.fromIO(input));
                } catch (ContactProviderException e) {
                    pSubscriber.onError(e);
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()) // Deliver results on the main thread
                .subscribeOn(Schedulers.io()); // Use IO to get contact
    }

    @Nullable
    @Override
    public AgentUser getFromCache(@NonNull String key) {
        // Plain cache read that returns null on a miss and never starts a load.
        return mContactCache.get(key);
    }

    @Override
    public void remove(String key) {
        mNameCache.remove(key);
        mContactCache.remove(key);
    }

    @Override
    public void clear() {
        mNameCache.evictAll();
        mContactCache.evictAll();
    }

    /**
     * 获取公众号对象，于get方法的顺序不同的是
     * get会先查询缓存，此接口直接是同步获取
     *
     * @param key
     * @return
     */
    protected AgentUser getContact(String key) throws ContactProviderException {
        // Runs asynchronously from get and getDisplayNameExceptKey, so the cache is read again
        // here; a provider result is cached before returning, and a provider failure leaves the
        // cache unchanged.
        AgentUser input = mContactCache.get(key);
        if (input == null) {
            input = mContactProvider.getContact(key);
            mContactCache.put(key, input);
        }
        return input;
    }
}

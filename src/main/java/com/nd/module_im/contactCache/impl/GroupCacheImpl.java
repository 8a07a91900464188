/*
 * Caches groups and their names in memory the same way AgentCacheImpl caches agents, keyed by the
 * gid as a decimal string, and keeps those caches current from group events. The constructor
 * registers the instance as a group-changed observer. onRemoveGroup then evicts the key, and
 * onGroupInfoChange replaces a cached Group and, when its name changed, pushes a NameChageObj
 * through mNamePublishSubject. getKeepActionDisplayName exposes that subject filtered to one type
 * and key, so a caller can follow renames after the first getDisplayName result.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactDisplayName;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.contactCache.exception.ContactProviderException;
import com.nd.module_im.contactCache.exception.GetContactException;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 群组的内存缓存实现类
 */
public class GroupCacheImpl implements IContactMemoryCache<Group>, IGroupChangedObserver {
    /**
     * Names by gid string; updateName writes here only for groups already present in
     * mContactCache.
     */
    protected final ExpiringLruCache<String, CharSequence> mNameCache = new ExpiringLruCache<>(300, 24 * 60 * 60 * 1000);
    protected final ExpiringLruCache<String, Group> mContactCache = new ExpiringLruCache<>(300, 24 * 60 * 60 * 1000);

    protected final IContactDisplayName<Group> mContactDisplayName = new GroupDisplayNameImpl();
    /**
     * Protected and not final, so a subclass can replace where getContact loads groups from.
     */
    protected IContactProvider<Group> mContactProvider = new GroupProviderImpl();

    /**
     * Hot stream of name changes; a PublishSubject replays nothing, so subscribers only see
     * renames that happen after they subscribe.
     */
    protected final PublishSubject<NameChageObj> mNamePublishSubject = PublishSubject.create();

    public GroupCacheImpl(){
        // Registers for group events so onRemoveGroup and onGroupInfoChange keep both caches in
        // step with the group list.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(this);
    }

    /**
     * 获取群组对象，于get方法的顺序不同的是
     * get会先查询缓存，此接口直接是同步获取
     *
     * @param key
     * @return
     */
    protected Group getContact(String key) throws ContactProviderException {
        // Called from background subscriptions, so the cache is read again at run time; a provider
        // result is cached, and a failure leaves the cache unchanged.
        Group input = mContactCache.get(key);
        if (input == null) {
            input = mContactProvider.getContact(key);
            mContactCache.put(key, input);
        }
        return input;
    }

    /**
     * 获取displayName 但会将fromKey的情况排除在外
     *
     * @param key
     * @return
     */
    private Observable<NameValue> getDisplayNameExceptKey(final String key){
        // Runs the blocking lookup when subscribed; getDisplayName supplies the schedulers.
        Observable  observable = Observable.create(new Observable.OnSubscribe<NameValue>(){

            @Override
            public void call(Subscriber<? super NameValue> pSubscriber) {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    Group group = getContact(key);
                    if (group != null) {
                        CharSequence displayName = mContactDisplayName.getDisplayName(group);
                        if (!TextUtils.isEmpty(displayName)) {
                            mNameCache.put(key, displayName);
                        }
                        pSubscriber.onNext(NameValue.fromValue(displayName));
                    }
                } catch (ContactProviderException e) {
                    // Failures are tagged GROUP plus the key, and getDisplayName swaps the error
                    // for the key.
                    pSubscriber.onError(new GetContactException(ContactCacheType.GROUP, key, e));
                } finally {
                    pSubscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(final ContactCacheType type, final String key) {
        // Passes only changes whose type and key both match; after updateName(GROUP, "12", "B"), a
        // subscriber for (GROUP, "12") receives fromValue("B").
        return mNamePublishSubject
                .filter(new Func1<NameChageObj, Boolean>() {
                    @Override
                    public Boolean call(NameChageObj namePublishObj) {
                        return namePublishObj.type == type && namePublishObj.key.equals(key);
                    }
                })
                .map(new Func1<NameChageObj, NameValue>() {
                    @Override
                    public NameValue call(NameChageObj nameChageObj) {
                        return NameValue.fromValue(nameChageObj.name);
                    }
                });
    }

    @NonNull
    @Override
    public Observable<NameValue> getDisplayName(@NonNull final String key) {
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        // Name cache first, then contact cache; either hit gives one synchronous value.
        CharSequence name = mNameCache.get(key);
        if (!TextUtils.isEmpty(name)) {
            return Observable.just(NameValue.fromValue(name));
        }
        Group input = mContactCache.get(key);
        if (input != null) {
            name = mContactDisplayName.getDisplayName(input);
            mNameCache.put(key, name);
            return Observable.just(NameValue.fromValue(name));
        }

        // 如果缓存中没有这个displayName，那么需要做两件事
        // 1. 首先返回一个fromKey的值
        // 2. 异步获取uid的信息后获取displayName并返回
        Observable fromKey = Observable.just(NameValue.fromKey(key));
        // The lookup runs on the io scheduler and its result is delivered on the main thread.
        Observable io = getDisplayNameExceptKey(key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        // The synchronous fromKey placeholder is emitted before the async name arrives.
        Observable<NameValue> observable = Observable
                .merge(fromKey, io)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NameValue>>() {
                    @Override
                    public Observable<? extends NameValue> call(Throwable throwable) {
                        // Any lookup error becomes a single value holding the raw key.
                        return Observable.just(NameValue.fromValue(key));
                    }
                });
        return observable;
    }

    @NonNull
    @Override
    public Observable<CacheValue<Group>> get(@NonNull final String key) {
        if (TextUtils.isEmpty(key)) {
            return Observable.empty();
        }
        // A hit returns synchronously as fromCache; only misses reach the provider.
        Group group = mContactCache.get(key);
        if (group != null) {
            return Observable.just(CacheValue.fromCache(group));
        }

        return Observable.create(new Observable.OnSubscribe<CacheValue<Group>>() {
            @Override
            public void call(Subscriber<? super CacheValue<Group>> pSubscriber) {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    Group group = getContact(key);
                    // Marked fromIO; a provider failure goes to onError unwrapped.
                    pSubscriber.onNext(CacheValue.fromIO(group));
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
    public Group getFromCache(@NonNull String key) {
        // Plain cache read that returns null on a miss and never loads.
        return mContactCache.get(key);
    }

    @UiThread
    protected void updateName(ContactCacheType type, String key, String name) {

      // Only cached groups with a non-empty name count, and an event fires only when the name
      // differs: cached "A" renamed "B" stores and publishes "B", while "A" again publishes
      // nothing.
      if (mContactCache.get(key) != null && !TextUtils.isEmpty(name)) {
          CharSequence oldName = mNameCache.get(key);
          if( oldName == null || !oldName.equals( name ) ){
              mNameCache.put(key, name);
              final NameChageObj obj = new NameChageObj(type, key, name);
              mNamePublishSubject.onNext( obj );
          }

      }
    }

    protected void updateContact(String key, Group group) {
        // Replaces only an existing entry, so change events never add groups that no caller has
        // looked up.
        if (mContactCache.get(key) != null) {
            mContactCache.put(key, group);
        }
    }

    @Override
    public void remove(String key) {
        // Both caches are cleared for the key so no stale name or group is served.
        mNameCache.remove(key);
        mContactCache.remove(key);
    }

    @Override
    public void clear() {
        mNameCache.evictAll();
        mContactCache.evictAll();
    }

    @Override
    public void onGroupListInit() {

    }

    @Override
    public void onCreateGroup(Group group) {

    }

    @Override
    public void onAddGroup(Group group) {

    }

    @Override
    public void onRemoveGroup(long gid) {
        // Keys are the gid in decimal, so gid 123 becomes "123", the form GroupProviderImpl
        // parses.
        remove("" + gid);
    }

    @Override
    public void onJoinGroupAccept(Group group) {

    }

    @Override
    public void onGroupInfoChange(Group group, Map<String,Object> data) {
        if (group != null) {
            // updateContact runs first and only replaces an existing entry, so updateName's cache
            // check still finds the group and the new name can be published.
            updateContact("" + group.getGid(), group);
            updateName(ContactCacheType.GROUP, "" + group.getGid(), group.getGroupName());
        }
    }

    @Override
    public void onGroupInitFailed(Throwable throwable) {

    }
}

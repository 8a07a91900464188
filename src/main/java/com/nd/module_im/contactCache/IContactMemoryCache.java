package com.nd.module_im.contactCache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;

/**
 * 联系人内存缓存
 */
public interface IContactMemoryCache<T> {
    /**
     * 清理内存缓存
     */
    void clear();

    /**
     * 获取内存中的缓存
     * @param uri uri
     * @return T
     */
    @Nullable
    T getFromCache(@NonNull String uri);

    /**
     * 从内存缓存中读取数据，在后台加载更新缓存并通知调用者
     * @param uri uri
     * @return Observable<CacheValue<T>>
     */
    @NonNull
    Observable<CacheValue<T>> get(@NonNull String uri);

    /**
     * 从内存缓存中读取Name，在后台加载更新缓存并通知调用者
     * @param uri uri
     * @return Observable<NameValue>
     */
    @NonNull
    Observable<NameValue> getDisplayName(@NonNull String uri);

    /**
     * 获取不断进行的联系人昵称Observable
     * @param type 联系人类型
     * @param uri uri
     * @return Observable
     */
    Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String uri);

    /**
     * 清理指定Uri的联系人缓存
     * @param uri 指定Uri
     */
    void remove(String uri);
}

package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import java.util.List;

import rx.Observable;

/**
 * Lookups of contact display names, returned as observable streams, across all contact types.
 */
public interface IContactCache {
    /**
     * 获取缓存器
     * @param type 缓存联系人类型
     * @return 缓存器
     */
    <T> IContactMemoryCache<T> getCache(ContactCacheType type);

    /**
     * 根据类型和uri获取对应的昵称
     * @param type 类型
     * @param uri uri
     * @return NameValue
     */
    Observable<NameValue> getDisplayNameValue(ContactCacheType type, String uri);

    /**
     * 根据类型和uri获取对应的昵称
     * @param type 类型
     * @param uri uri
     * @return Observable<CharSequence>
     */
    Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String uri);

    /**
     * 根据类型和uri获取对应的昵称
     * @param type 类型
     * @param uri uri
     * @return Observable<CharSequence>
     */
    Observable<CharSequence> getDisplayName(ContactCacheType type, String uri);

    /**
     * 根据类型和uri获取对应的昵称
     * @param type 类型
     * @param uri uri
     * @return Observable<CharSequence>
     */
    Observable<CharSequence> getDisplayNameKeepAction(ContactCacheType type, String uri);

    /**
     * 根据类型和多个uri列表获取对应的昵称
     * @param uris uri列表
     * @param type 类型
     * @return Observable<CharSequence>
     */
    Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(ContactCacheType type, String[] uris);

    /**
     * 根据类型和多个uri获取对应的昵称
     * @param type 类型
     * @param uris uri
     * @return Pair<String, NameValue>
     */
    Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String[] uris) ;
}

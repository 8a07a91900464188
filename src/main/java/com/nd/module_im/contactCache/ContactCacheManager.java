/*
 * Central access point for the per-kind contact memory caches, built once inside a lazily created
 * singleton. Each name method picks the cache by type and reshapes its NameValue stream in one of
 * several ways. It can pass the stream through whole, keep only the first real name, append a
 * keep-alive stream, or gather results across many uris. The NameValue flag separates a real
 * resolved name from a fallback to the uri.
 */
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import com.nd.module_im.contactCache.impl.AgentCacheImpl;
import com.nd.module_im.contactCache.impl.GroupCacheImpl;
import com.nd.module_im.contactCache.impl.PspCacheImpl;
import com.nd.module_im.contactCache.impl.UserCacheImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

/**
 * 联系人缓存统一管理器
 */
public class ContactCacheManager implements IContactCache {

    /**
     * Filled only by init during construction; afterwards it is only read.
     */
    protected final Map<ContactCacheType, IContactMemoryCache> mContactMemorys = new HashMap<>();

    protected static volatile ContactCacheManager _instance;

    public static ContactCacheManager getInstance() {
        if (_instance == null) {
            synchronized (ContactCacheManager.class) {
                if (_instance == null) {
                    _instance = new ContactCacheManager();
                }
            }
        }
        return _instance;
    }

    protected ContactCacheManager() {
        super();
        // Runs inside the constructor, so the map is filled before getInstance hands out the
        // instance. An overriding init in a subclass runs before that subclass's own fields are
        // set.
        init();
    }

    protected void init() {
        // Each of the four ContactCacheType constants gets its own cache. A type with no entry
        // would make getCache return null, which the name methods dereference immediately.
        mContactMemorys.put(ContactCacheType.USER, new UserCacheImpl());
        mContactMemorys.put(ContactCacheType.GROUP, new GroupCacheImpl());
        mContactMemorys.put(ContactCacheType.PSP, new PspCacheImpl());
        mContactMemorys.put(ContactCacheType.AGENT, new AgentCacheImpl());
    }

    /**
     * 清理联系人缓存
     */
    public void clear() {
        for (Map.Entry<ContactCacheType, IContactMemoryCache> entry : mContactMemorys.entrySet()) {
            IContactMemoryCache contactMemoryCache = entry.getValue();
            // Skips null entries, so a missing cache cannot break clearing the others.
            if (contactMemoryCache != null) {
                contactMemoryCache.clear();
            }
        }
    }

    @Override
    public <T> IContactMemoryCache<T> getCache(ContactCacheType type) {
        // Unchecked: the raw map value is returned as IContactMemoryCache<T>, with T chosen by the
        // caller.
        return mContactMemorys.get(type);
    }

    @Override
    public Observable<NameValue> getDisplayNameValue(ContactCacheType type, String uri) {
        return getCache(type).getDisplayName(uri);
    }

    /**
     * 根据类型和uri获取对应的昵称，只取第一个真实昵称（不以key代替）
     */
    @Override
    public Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, final String uri) {
        // Skips fallback values flagged false, emits the first real name and completes. If the
        // source ends without a real name, this completes without emitting.
        return getCache(type).getDisplayName(uri)
                .takeFirst(new Func1<NameValue, Boolean>() {
                    @Override
                    public Boolean call(NameValue namePair) {
                        return namePair.first;
                    }
                })
                .map(NameValue.toCharSequence());
    }

    /**
     * 根据类型和uri获取对应的昵称
     * @param type 联系人类型
     * @param uri uri
     * @return Observable<CharSequence>
     */
    @Override
    public Observable<CharSequence> getDisplayName(ContactCacheType type, final String uri) {
        // Passes every emission through, including uri fallbacks, after dropping the flag.
        return getCache(type).getDisplayName(uri).map(NameValue.toCharSequence());
    }

    /**
     * 根据类型和uri获取对应的昵称
     * <p>
     * 适用于群聊，群中成员更换群昵称时，会通知更新
     * </p>
     * @param type 联系人类型
     * @param uri uri
     * @return Observable<CharSequence>
     */
    @Override
    public Observable<CharSequence> getDisplayNameKeepAction(ContactCacheType type, final String uri) {

        Observable<NameValue> temp = getCache(type).getDisplayName(uri);
        // May be null. concatWith subscribes to it only once the first stream completes, so it is
        // never reached if that stream never ends.
        Observable<NameValue> keepObservable = getCache(type).getKeepActionDisplayName(type, uri);
        if (keepObservable != null) {
            temp = temp.concatWith(keepObservable);
        }

        return temp.map(NameValue.toCharSequence());
    }

    /**
     * 根据类型和多个uri列表获取对应的昵称
     * @param uris uri列表
     * @param type 联系人类型
     * @return Observable<CharSequence>
     */
    @Override
    public Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(ContactCacheType type, String[] uris) {
        List<Observable<Pair<String, CharSequence>>> getNameObservables = new ArrayList<>();

        // Builds one stream per uri. An empty array gives an empty merge, and toList then emits an
        // empty list.
        for (final String uri : uris) {
            getNameObservables.add(getDisplayNameExceptKey(type, uri).map(new Func1<CharSequence, Pair<String, CharSequence>>() {
                @Override
                public Pair<String, CharSequence> call(CharSequence charSequence) {
                    return new Pair<>(uri, charSequence);
                }
            }));
        }

        // Errors are held until every stream finishes; if any stream failed, the error replaces
        // the list. Otherwise toList emits once after all complete. Pairs appear in arrival order,
        // and uris with no real name are absent.
        return Observable.mergeDelayError(getNameObservables).toList();
    }

    /**
     * 根据类型和多个uri获取对应的昵称
     * @param type 类型
     * @param uris uri
     * @return Pair<String, NameValue>
     */
    @Override
    public Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String[] uris) {
        List<Observable<Pair<String, NameValue>>> getNameObservables = new ArrayList<>();

        for (final String uri : uris) {
            getNameObservables.add(getDisplayNameValue(type, uri).map(new Func1<NameValue, Pair<String, NameValue>>() {
                @Override
                public Pair<String, NameValue> call(NameValue namePair) {
                    return new Pair<>(uri, namePair);
                }
            }));
        }

        // Emits nothing until every uri has produced a value. It then re-emits the full list, in
        // input order, whenever any name changes.
        return Observable.combineLatest(getNameObservables, new FuncN<List<Pair<String, NameValue>>>() {
            @Override
            public List<Pair<String, NameValue>> call(Object... args) {
                List<Pair<String, NameValue>> temp = new ArrayList<>();
                for (Object arg : args) {
                    // Unchecked cast. The args arrive in the same order as getNameObservables, so
                    // the output keeps the order of uris.
                    temp.add((Pair<String, NameValue>) arg);
                }
                return temp;
            }
        });
    }
}

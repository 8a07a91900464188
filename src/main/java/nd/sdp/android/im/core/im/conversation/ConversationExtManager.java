/*
 * Keeps the extension objects of one conversation in an observable map keyed by each extension's
 * key. It mirrors writes into the conversationExt table as JSON rows whose id is the conversation
 * id plus the key. Whenever the map reports a change, the whole live map is pushed into a
 * PublishSubject, and getExtObsavble turns those pushes into the extension of one requested type.
 * getExtraInfo answers from the cache or hands out a fresh unsaved instance, while saveOrUpdate
 * and delete update both cache and database.
 */
package nd.sdp.android.im.core.im.conversation;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.utils.ObservableHashMap;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * 会话扩展信息管理类
 */
public class ConversationExtManager {
    /**
     * A PublishSubject passes on only the maps emitted after a subscription, so a subscriber sees
     * nothing until the map next changes.
     */
    private PublishSubject<Map<String, ? extends IConversationExt>> mConversationExtSubject =
            PublishSubject.create();
    private String mConversationId;
    /**
     * saveOrUpdate and deleteOnConversationRemoved cast values to AbstractConversationExt, so
     * stored values must extend it or a ClassCastException follows.
     */
    private final ObservableHashMap<String, IConversationExt> mExtraInfoMap;

    /**
     * 默认构造函数
     *
     * @param conversationId 会话Id
     */
    public ConversationExtManager(@NonNull String conversationId) {
        // An empty id is rejected, because it becomes the prefix of every stored row id.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId can't be empty");
        }
        mExtraInfoMap =
                new ObservableHashMap<>(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                                // The live map itself is emitted, not a copy, so later changes
                                // also appear in a map that was already delivered.
                                mConversationExtSubject.onNext(mExtraInfoMap);
                    }
                });
        this.mConversationId = conversationId;
    }

    public void addToCache(IConversationExt conversationExt) {
        if (conversationExt != null && conversationExt.getKey() != null) {
            // Removing the key before putting replaces any older object stored under the same key.
            mExtraInfoMap.remove(conversationExt.getKey());
            mExtraInfoMap.put(conversationExt.getKey(), conversationExt);
        }
    }

    /**
     * 更新数据库并更新缓存
     *
     * @param info 待更新信息.
     */
    public boolean saveOrUpdate(IConversationExt info) {

        // TODO 保存失败是否需要抛出异常？
        if (info == null) {
            return false;
        }

        ConversationExt conversationExt = new ConversationExt();
        conversationExt.setConversationIdAndKey(this.mConversationId, info.getKey());

        // An invalid extension is removed from the cache and the database instead of being stored.
        // The delete result is not checked, and the method still runs doAfterUpdate and returns
        // true.
        if (!info.isValid()) {
            delete(info);
        } else {
            // The cache is updated before serialization, so it keeps the new object even when the
            // JSON step or the database write fails and false is returned.
            addToCache(info);
            try {
                conversationExt.setValue(ClientResourceUtils.turnObjectToJsonParams(info));
            } catch (ResourceException e) {
                e.printStackTrace();
                return false;
            }
            if (!ConversationExtDBOperator.saveOrUpdate(conversationExt)) {
                return false;
            }
        }
        ((AbstractConversationExt) info).doAfterUpdate();
        return true;
    }

    /**
     * 从数据库和缓存中删除扩展信息
     *
     * @param info 待删除信息.
     * @return 是否删除成功，true 表示成功，false 表示失败
     */
    public boolean delete(IConversationExt info) {
        if (info == null || info.getKey() == null) {
            return false;
        }

        // The cache entry is removed first and stays removed even if the database delete fails.
        IConversationExt cachedInfo = mExtraInfoMap.get(info.getKey());
        if (cachedInfo != null) {
            mExtraInfoMap.remove(info.getKey());
        }

        // The row is found by the id rebuilt from this conversation id and the key.
        ConversationExt conversationExt = new ConversationExt();
        conversationExt.setConversationIdAndKey(this.mConversationId, info.getKey());
        return ConversationExtDBOperator.delete(conversationExt);
    }

    /**
     * 删除会话时删除所有需要删除的扩展信息
     *
     * @return 是否删除成功，true 表示成功，false 表示失败
     */
    public boolean deleteOnConversationRemoved() {
        if (!mExtraInfoMap.isEmpty()) {
            List<ConversationExt> list = new ArrayList<>();
            List<String> delKeyList = new ArrayList<>();
            // The loop walks a copy, so entries leave the live map only after the loop and the
            // database call.
            ConcurrentHashMap<String, IConversationExt> cache = new ConcurrentHashMap<>(mExtraInfoMap);
            for (Iterator<Map.Entry<String, IConversationExt>> iterator = cache.entrySet().iterator();
                                                iterator.hasNext(); ) {
                Map.Entry<String, IConversationExt> entry = iterator.next();
                AbstractConversationExt conversationExt = (AbstractConversationExt) entry.getValue();
                if (conversationExt.isNeedDeleteOnConversationRemoved()) {
                    ConversationExt val = new ConversationExt();
                    val.setConversationIdAndKey(mConversationId, conversationExt.getKey());
                    list.add(val);
                    delKeyList.add(entry.getKey());
                }
            }
            // When nothing qualifies, the list is empty and the database delete is skipped, so this
            // method reports success. Cache entries are removed only after a successful database
            // delete.
            if (!list.isEmpty() && !ConversationExtDBOperator.deleteList(list)) {
                return false;
            } else {
                for (String key : delKeyList) {
                    mExtraInfoMap.remove(key);
                }
            }
        }
        return true;
    }

    /**
     * @return 扩展信息
     */
    @Nullable
    public IConversationExt getExtraInfo(Class<? extends IConversationExt> targetInterface) {
        if (targetInterface == null) {
            return null;
        }
        // 根据接口类型创建会话接口的实例
        IConversationExt conversationExt = ConversationExtFactory.INSTANCE.createConversationExt(targetInterface);
        if (conversationExt == null) {
            return null;
        }
        IConversationExt cachedConversationExt = mExtraInfoMap.get(conversationExt.getKey());

        // 若缓存中存在此扩展信息，返回
        if (cachedConversationExt != null) {
            return cachedConversationExt;
        }

        // 否则，为新对象设置会话ID后返回
        ((AbstractConversationExt) conversationExt).setConversationId(mConversationId);
        return conversationExt;
    }

    /**
     * 获取ConversationExt对应的IConversationExt
     */
    @Nullable
    public IConversationExt getExtraInfoByKey(@NonNull String key) {
        // Looks only in the cache, so a key that was never cached returns null.
        return mExtraInfoMap.get(key);
    }

    /**
     * 获得某一类型的扩展信息的Observable。
     * 提供好这类扩展信息的默认值
     *
     * @param extClass 扩展类型
     * @param <T>      扩展类型
     * @return Observable
     */
    public <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObsavble(final Class<T> extClass) {
        return mConversationExtSubject.asObservable()
                .map(new Func1<Map<String, ? extends IConversationExt>, Pair<T, Boolean>>() {
                    @Override
                    public Pair<T, Boolean> call(Map<String, ? extends IConversationExt> conversationExtMap) {
                        // The first value that is an instance of extClass is returned, paired with
                        // false.
                        for (IConversationExt iConversationExt : conversationExtMap.values()) {
                            if (extClass.isInstance(iConversationExt)) {
                                return Pair.create((T) iConversationExt, false);
                            }
                        }
                        try {
                            // With no match, a fresh factory instance is returned paired with
                            // true, marking it as a default. An unregistered class gives a null
                            // first element.
                            T ext = (T) ConversationExtFactory.INSTANCE.createConversationExt(extClass);
                            return Pair.create(ext, true);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                            // Any failure here ends the stream with an error, because RxJava's map
                            // forwards an exception thrown inside it to onError.
                            throw new RuntimeException();
                        }
                    }
                });
    }

}

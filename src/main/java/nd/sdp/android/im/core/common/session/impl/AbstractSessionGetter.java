/*
 * Keeps a per-conversation session cache in front of a server fetch that each subclass supplies.
 * getSessionFromLocal only reads the cache. getSessionFromSever evicts the entry, calls
 * doGetSessionFromServer, and caches the result only if it is non-null. The map is a
 * ConcurrentHashMap, so single reads and writes from different threads need no extra locking.
 */
package nd.sdp.android.im.core.common.session.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.common.session.interfaceDeclare.ISessionGetter;
import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * Description: 抽象的读取会话方法，包含缓存
 *
 */
public abstract class AbstractSessionGetter implements ISessionGetter {
    /**
     * Keyed by conversation id. Null sessions are never stored, because addSessionToCache filters
     * them out.
     */
    private ConcurrentHashMap<String,ISession> mSessionMap = new ConcurrentHashMap<>();

    @Override
    public ISession getSessionFromLocal(@NonNull String pConversationId) {
        ISession fileSession = null;
        // A null or empty id returns null without touching the map, since ConcurrentHashMap.get
        // would throw on a null key.
        if(!TextUtils.isEmpty(pConversationId)) {
            fileSession = mSessionMap.get(pConversationId);
        }

        return fileSession;
    }

    /**
     * 获取文件会话,注意，获取可能有耗时
     * @return Session
     */
    @Override
    public ISession getSessionFromSever(String pConversationId){
        ISession fileSession = null;
        if (pConversationId != null) {
            // Evicting before the fetch means a failed fetch leaves no stale entry. The cache then
            // holds nothing for this id rather than the old session.
            removeSessionFromCache(pConversationId);
            fileSession = doGetSessionFromServer(pConversationId);
            addSessionToCache(pConversationId,fileSession);
        }
        return fileSession;
    }

    /**
     * 直接从服务器获取，子类实现
     * @param pConversationId 会话标识
     */
    abstract ISession doGetSessionFromServer(String pConversationId);

    protected void removeSessionFromCache(String pConversationId){
        if(!TextUtils.isEmpty(pConversationId)) {
            mSessionMap.remove(pConversationId);
        }
    }

    protected void addSessionToCache(String pConversationId,ISession pSession){
        if(!TextUtils.isEmpty(pConversationId) && pSession != null) {
            mSessionMap.put(pConversationId, pSession);
        }
    }
    /**
     * 清除会话缓存
     */
    public void clear(){
        mSessionMap.clear();
    }
}

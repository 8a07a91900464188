/*
 * Tracks microblogs that were posted locally but not yet confirmed, grouped by scope, and notifies
 * observers registered for each scope. Both static maps are keyed by getKey, so a scope's list and
 * its observers are matched by type, id and virtual-org flag, not by object identity. onReceive
 * drives the updates from broadcasts. Action 6 adds a separate copy of a new post to each target
 * scope, action 7 deletes an entry from memory and from the database, and action 8 either removes
 * an entry or marks it as failed. Each action then calls the observers of the affected scope.
 */
package com.nd.android.weiboui.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地微博管理
 */
public class LocalMicroblogManager extends BroadcastReceiver {

    private static final String TAG = "LocalMicroblogManager";
    /**
     * Static and shared by all receiver instances, although addLocalMicroblog is an instance
     * method; each list keeps its newest post at index 0.
     */
    private static Map<String, List<MicroblogInfoExt>> mLocalMap = new HashMap<String, List<MicroblogInfoExt>>();

    /**
     * Drops every local list and every observer registration, not just those of one scope.
     */
    public static void clear() {
        mLocalMap.clear();
        mObserverList.clear();
    }

    public static void clear(final MicroblogScope microblogScope) {
        if (microblogScope != null) {
            mLocalMap.remove(getKey(microblogScope));
        }
    }

    /**
     * The list for a scope key is created and stored on the first add; inserting at index 0 keeps
     * the newest post first.
     */
    public void addLocalMicroblog(final MicroblogScope scope, final MicroblogInfoExt microblogInfo) {
        if ((scope == null) || (microblogInfo == null)) {
            return;
        }

        List<MicroblogInfoExt> list = getMicroblogListInner(scope);
        if (list == null) {
            list = new ArrayList<MicroblogInfoExt>();
            mLocalMap.put(getKey(scope), list);
        }

        list.add(0, microblogInfo);
    }

    /**
     * Stores the caller's list object itself, replacing any list already held for that key, so
     * later adds and deletes change the caller's list too.
     */
    public static void setLocalMicroblogList(final MicroblogScope scope,
                                             final List<MicroblogInfoExt> microblogList) {
        if ((scope == null) || (microblogList == null)) {
            return;
        }

        mLocalMap.put(getKey(scope), microblogList);
    }

    /**
     * Returns right after the first removal, so the loop never goes on over the shrunken list. It
     * returns false for a null scope, a scope with no list, or no entry matching localCreateAt.
     */
    public boolean deleteLocalMicroblog(final MicroblogScope scope, final long localCreateAt) {
        if (scope == null) {
            return false;
        }

        List<MicroblogInfoExt> list = getMicroblogListInner(scope);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                if (UiBusinessHelper.checkIsTargetLocalMicroblog(list.get(i), localCreateAt)) {
                    list.remove(i);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses a new DAO on each call to remove the cached failed post that has this timestamp.
     */
    private void deleteDatabaseMicroblog(final long localCreateAt) {
        MicroBlogInfoDao dao = new MicroBlogInfoDao();
        dao.deleteFailedCache(localCreateAt);
    }

    /**
     * Only the first entry matching localCreateAt is updated. The method returns true once such an
     * entry is found, even when its PostParam is null and only an error is logged.
     */
    public static boolean setLocalMicroblogState(final MicroblogScope scope, final long localCreateAt,
                                                 final boolean isFailed) {
        if (scope == null) {
            return false;
        }

        List<MicroblogInfoExt> list = getMicroblogListInner(scope);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                if (UiBusinessHelper.checkIsTargetLocalMicroblog(list.get(i), localCreateAt)) {
                    PostParam postParam = list.get(i).getPostParam();
                    if (null != postParam) {
                        postParam.setIsFailToSend(isFailed);

                    } else {
                        WeiboLogTool.e(TAG, "刷新本地微博异常，PostParam == null");
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A scope with scopeType 1 and scopeId "abc" gives "1_abc". If its ext object is a
     * MicroblogScopeExtra with isVirtualOrg true, the key becomes "1_abc_true". A null scope gives
     * "".
     */
    public static String getKey(final MicroblogScope microblogScope) {
        if (null == microblogScope) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(microblogScope.scopeType).append("_").append(microblogScope.scopeId);
        if (microblogScope.getExtObject() != null && microblogScope.getExtObject() instanceof MicroblogScopeExtra &&
                ((MicroblogScopeExtra) microblogScope.getExtObject()).isVirtualOrg) {
            MicroblogScopeExtra extra = (MicroblogScopeExtra) microblogScope.getExtObject();
            stringBuilder.append("_").append(extra.isVirtualOrg);   // assert true
        }
        return stringBuilder.toString();
    }

    /**
     * Only scopes that isGroupScope accepts expose their list, and the stored list itself is
     * returned; null scopes and other scopes get null.
     */
    public static List<MicroblogInfoExt> getMicroblogList(final MicroblogScope microblogScope) {
        boolean ret = ((microblogScope == null) || !MicroblogScopeHelper.isGroupScope(microblogScope));
        if (ret) {
            return null;
        }
        return mLocalMap.get(getKey(microblogScope));
    }

    /**
     * Makes a deep copy by writing the object out with Java serialization and reading it back, so
     * MicroblogInfoExt and everything it holds must be serializable. On any failure it logs and
     * returns the same instance it was given.
     */
    private static MicroblogInfoExt copyInfoExt(final MicroblogInfoExt info) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(info);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return (MicroblogInfoExt) ois.readObject();
        } catch (Exception e) {
            WeiboLogTool.e(TAG, "copy MicroblogInfoExt failed: " + e.getMessage());
            return info;
        }
    }

    /**
     * Unlike getMicroblogList, there is no group-scope check, so internal updates reach lists of
     * any scope type.
     */
    private static List<MicroblogInfoExt> getMicroblogListInner(final MicroblogScope microblogScope) {
        return ((microblogScope == null) ? null : mLocalMap.get(getKey(microblogScope)));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A broadcast with no action type falls into case 6, and a missing localCreateAt reads as
        // 0.
        int actionType = intent.getIntExtra("broadcast_action_type", 6);
        MicroblogInfoExt infoExt = (MicroblogInfoExt) intent.getSerializableExtra("topicinfo");
        MicroblogScope scope = (MicroblogScope) intent.getSerializableExtra("microblogScope");
        long localCreateAt = intent.getLongExtra("localCreateAt", 0);

        switch (actionType) {
            // One new post aimed at several scopes. The broadcast must carry both scopeList and
            // topicinfo, and topicinfo must have a PostParam, because each copy's PostParam gets
            // its scope set.
            case 6:
                @SuppressWarnings("unchecked")
                List<MicroblogScope> temp =
                        (List<MicroblogScope>) intent.getSerializableExtra("scopeList");
                List<MicroblogScope> scopeList = temp;
                for (MicroblogScope microblogScope : scopeList) {
                    // Each scope gets its own copy, so its scope fields hold that scope's values.
                    MicroblogInfoExt microblogInfoExt = copyInfoExt(infoExt);
                    microblogInfoExt.setScopeType(microblogScope.scopeType);
                    microblogInfoExt.setScopeId(microblogScope.scopeId);
                    microblogInfoExt.getPostParam().setScope(microblogScope);
                    addLocalMicroblog(microblogScope, microblogInfoExt);   //加入本地
                    // Observers are looked up by the scope from the loop, not by the intent's
                    // microblogScope extra.
                    List<LocalMicroblogObserver> observerList = getObserverList(microblogScope);   //通知观察者
                    if ((observerList != null) && !observerList.isEmpty()) {
                        for (LocalMicroblogObserver observer : observerList) {
                            observer.onAddLocalMicroblog(microblogScope, microblogInfoExt);
                        }
                    }
                }
                break;
            // Observers are notified even when no in-memory entry matched; the database delete
            // also runs in that case.
            case 7:
                deleteLocalMicroblog(scope, localCreateAt);              //从本地删除
                deleteDatabaseMicroblog(localCreateAt);                  //从数据库删除
                List<LocalMicroblogObserver> observerList = getObserverList(scope);   //通知观察者
                if ((observerList != null) && !observerList.isEmpty()) {
                    for (LocalMicroblogObserver observer : observerList) {
                        observer.onDelLocalMicroblog(scope, localCreateAt);
                    }
                }
                break;
            // With topicinfo present, the local entry is removed. Without it, the entry stays and
            // is flagged as failed. Either way observers receive infoExt, which may be null.
            case 8:
                if (null != infoExt) {
                    deleteLocalMicroblog(scope, localCreateAt);
                } else {
                    setLocalMicroblogState(scope, localCreateAt, true);
                }
                List<LocalMicroblogObserver> obserList = getObserverList(scope);   //通知观察者
                if ((obserList != null) && !obserList.isEmpty()) {
                    for (LocalMicroblogObserver observer : obserList) {
                        observer.onRefreshMicroblog(scope, localCreateAt, infoExt);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks run from onReceive for every observer registered under the same scope key.
     */
    public interface LocalMicroblogObserver {

        void onAddLocalMicroblog(final MicroblogScope scope, final MicroblogInfoExt microblogInfo);

        void onDelLocalMicroblog(final MicroblogScope scope, final long localCreateAt);

        void onRefreshMicroblog(MicroblogScope scope, long localCreateAt, MicroblogInfoExt microblogInfo);

    }

    /**
     * One list per scope key; registerObserve does not check for duplicates, so an observer added
     * twice is called twice.
     */
    private static Map<String, List<LocalMicroblogObserver>> mObserverList = new HashMap<String, List<LocalMicroblogObserver>>();

    private static List<LocalMicroblogObserver> getObserverList(final MicroblogScope microblogScope) {
        return mObserverList.get(getKey(microblogScope));
    }

    public static void registerObserve(final MicroblogScope microblogScope, final LocalMicroblogObserver observer) {
        if ((microblogScope == null) || (observer == null)) {
            return;
        }

        List<LocalMicroblogObserver> list = getObserverList(microblogScope);
        if (list == null) {
            list = new ArrayList<LocalMicroblogObserver>();
            mObserverList.put(getKey(microblogScope), list);
        }

        list.add(observer);
    }

    /**
     * Removes a single occurrence. A list that ends up empty stays in the map.
     */
    public static void unregisterObserve(final MicroblogScope microblogScope, final LocalMicroblogObserver observer) {
        if ((microblogScope == null) || (observer == null)) {
            return;
        }

        List<LocalMicroblogObserver> list = getObserverList(microblogScope);
        if (list != null) {
            if (list.contains(observer)) {
                list.remove(observer);
            }
        }
    }


}

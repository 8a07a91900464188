/*
 * Keeps an in-memory LRU cache of user records keyed by uid, scoped to whichever user is currently
 * signed in. Lookups check memory first, then fall back to the local store or the user DAO, and
 * cache any non-null result. Every access through getUserLruCache first empties the cache if the
 * signed-in uid has changed.
 */
package com.nd.smartcan.accountclient.utils;

import android.support.v4.util.LruCache;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 用户信息的内存缓存, 切换当前用户时清空.
 */
public class UCUserCacheManager {

    private static final String UC_REALM = "uc.sdp.nd";

    private static volatile UCUserCacheManager sInstance = null;
    /* 最多可以缓存多少对象 */
    static final int MAX_SIZE = 100000;

    /**
     * With LruCache's default entry size of one, MAX_SIZE caps the cache at 100000 users.
     */
    private LruCache<Long, User> mUserLruCache = new LruCache<Long, User>(MAX_SIZE);
    /**
     * Uid the cached entries belong to; it starts at 0 until the first access compares it with the
     * signed-in uid.
     */
    private long mCurrentUserId = 0;

    public static UCUserCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (UCUserCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new UCUserCacheManager();
                }
            }
        }
        return sInstance;
    }

    protected LruCache<Long, User> getUserLruCache() {
        // Runs before every read and write, so users fetched for one account are not served to the
        // next; for example, a switch from uid 5 to uid 7 evicts all entries first.
        if (UCManager.getInstance().getCurrentUserId() != mCurrentUserId) {
            mUserLruCache.evictAll(); // 干掉所有的数据
            mCurrentUserId = UCManager.getInstance().getCurrentUserId();
        }
        return mUserLruCache;
    }

    public User userInfoFromMemoryWithUid(long uId) {
        return getUserLruCache().get(uId);
    }

    public User userInfoFromDBWithUid(long uId) {
        User user = userInfoFromMemoryWithUid(uId);
        if (user == null) {
            // A null result is not cached, so the next call looks it up again.
            user = User.getUserDetailFromCache(uId, UC_REALM);

            updateUserInfo(user);
        }
        return user;
    }

    public User userInfoSyncWithUid(long uId) throws DaoException {
        User user = userInfoFromMemoryWithUid(uId);
        if (user == null) {
            // The DAO is passed false here, while userInfoFromNetSyncWithUid passes true.
            user = UCDaoFactory.getInstance().newUserDao().get(uId, UC_REALM, false);

            updateUserInfo(user);
        }
        return user;
    }

    public User userInfoFromNetSyncWithUid(long uId) throws DaoException {
        // Skips the memory check and goes straight to the DAO, then overwrites the cached entry
        // when a user comes back.
        User user = UCDaoFactory.getInstance().newUserDao().get(uId, UC_REALM, true);
        updateUserInfo(user);
        return user;
    }

    public void updateUserInfo(User user) {
        if (user != null) {
            getUserLruCache().put(user.getUid(), user);
        }
    }

    public void removeUserInfoWithUid(long uId) {
        getUserLruCache().remove(uId);
    }

    public void clearMemory() {
        // Evicts without the uid check, so mCurrentUserId keeps its value.
        mUserLruCache.evictAll();
    }

}

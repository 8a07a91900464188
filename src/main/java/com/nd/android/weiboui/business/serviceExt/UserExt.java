/*
 * Turns user ids into User and MicroblogUser objects for the microblog screens. getUserFromUc is
 * the core lookup, and most other methods wrap it. In guest mode it builds a User from the guest
 * DAO; otherwise it reads the local user cache and falls back to a synchronous network call. The
 * MicroblogUser builders always fill a nickname, using the uid as text when none is found.
 * getMicroblogUserByExtOption and getUserListFromCache share state through
 * ObjectExtOption.userIdList: the first appends ids to load later, and the second replaces the
 * list with the ids the cache could not supply.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.pagesdk.dao.GuestUserDao;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提供User的扩展功能
 *
 */
public class UserExt {

    public static final String REALM = "uc.sdp.nd";

    private static final String TAG = "UserExt";

    /**
     * 从UC获取User对象
     * 
     * @param uid
     * @param force 是否强制从服务器更新
     * @return
     */
    public static User getUserFromUc(long uid, boolean force) {

        // 获取我的UserData
        User user = null;

        // Guest mode never touches the user cache or the network. The nickname comes from the
        // guest DAO keyed by uid, and if the DAO throws, the uid text is used instead; for
        // example, uid 1024 becomes "1024".
        if (GlobalSetting.isGuestMode()) {
            user = new User();
            user.setUid(uid);
            // Microblog-SDK使用PageSDK中的数字用户的名字
            GuestUserDao guestUsrDao;
            try {
                guestUsrDao = new GuestUserDao("");
                String username = guestUsrDao.getUserName(uid);
                user.setNickName(username);
            } catch (DaoException e) {
                e.printStackTrace();
                // 如果从PageSDK中拉取不到数字用户的用户名，则这里使用uid
                user.setNickName(String.valueOf(uid));
            }

            return user;
        }

        try {
            // With force false the cache is tried first and the network only on a miss. With force
            // true the cache is skipped, so a network request is always made.
            if (!force) {
                user = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
            }
            // 如果服务没有返回用户信息，则需要从网络上获取
            if (user == null) {
                user = UCUserCacheManager.getInstance().userInfoFromNetSyncWithUid(uid);
            }
        } catch (DaoException e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "getUserFromUc uid=" + uid + ",force=" + force + ", Exception=" + e.getMessage());
            user = null;
        }

        return user;
    }

    public static User getUserFromUcCache(long uid) {
        // 获取我的UserData
        User user = null;

        // Cache only: this never goes to the network, and a miss or any exception both give null.
        try {
            user = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
        } catch (Exception e) {
            e.printStackTrace();
            WeiboLogTool.e(TAG, "getUserFromUcCache uid=" + uid + ", Exception=" + e.getMessage());
            user = null;
        }

        return user;

    }

    public static MicroblogUser getMicroblogUserByUid(long uid, boolean force) {
        MicroblogUser microUser = new MicroblogUser();
        microUser.setUid(uid);
        // Uid 0 skips the lookup entirely; the result is never null and always carries the uid.
        if (uid != 0) {
            User userTemp = getUserFromUc(uid, force);

            if (userTemp != null) {
                String nickname = getNickName(userTemp);
                microUser.setNickname(nickname);
            }
        }
        /**
         * 本地数据库中有缓存，可是名称还是null，进行手动格式化，直接呈现uid
         **/
        String nickname = microUser.getNickname();
        // Covers a failed lookup, uid 0, and a cached user whose display name is empty; for
        // example, uid 0 ends up with nickname "0".
        if (TextUtils.isEmpty(nickname)) {
            microUser.setNickname(uid + "");
        }

        return microUser;
    }

    public static String getNickName(long uid, boolean force) {
        // getUserFromUc may return null, and that null is passed straight on to getNickName.
        return getNickName(getUserFromUc(uid, force));
    }

    public static String getNickName(User userTemp) {
        return UserHelper.getUserDisplayName(userTemp);
    }

    /**
     * 根据options查询用户信息，根据Uid的数目及是否异步加载用户来获取本地用户或真实用户
     * 
     * @param objectId
     * @param microblogExtOption
     * @return
     */
    public static MicroblogUser getMicroblogUserByExtOption(long objectId, ObjectExtOption microblogExtOption) {
        MicroblogUser microUser = null;
        // In batch async mode (isSingle false, isAsyncGetUser true) no lookup is made. A
        // placeholder named by the id is returned, and the id is queued once in userIdList for
        // later loading. Any other option does a cache-first lookup right away.
        if (microblogExtOption.isSingle == false && microblogExtOption.isAsyncGetUser == true) {
            microUser = getEmulateMicroblogUser(objectId);

            if (microblogExtOption.userIdList.contains(objectId) == false) {
                microblogExtOption.userIdList.add(objectId);
            }
        } else {
            microUser = getMicroblogUserByUid(objectId, false);
        }

        return microUser;
    }

    /**
     * 从网上取得用户列表
     */

    public static HashMap<Long, MicroblogUser> getMicroblogUserListFromNet(List<Long> userIdList) {
        int size = userIdList.size();
        HashMap<Long, MicroblogUser> ret = new HashMap<>(size);

        // Each id goes through getMicroblogUserByUid with force true, one after another, so the
        // cache is bypassed for every id; a repeated id just overwrites its map entry.
        for (int i = 0; i < size; i++) {
            Long userId = userIdList.get(i);
            ret.put(userId, getMicroblogUserByUid(userId, true));
        }

        return ret;
    }

    /**
     * 从本地生成模拟的用户对象
     * 
     * @return
     */
    private static MicroblogUser getEmulateMicroblogUser(long userId) {
        MicroblogUser microUser = new MicroblogUser();
        microUser.setUid(userId);
        microUser.setNickname(userId + "");
        microUser.setUserName(microUser.getNickname());
        return microUser;
    }

    /**
     * 返回UC中User转换为微博中的MicroblogUser
     * 
     * @param userData 用户参数
     * @return MicroblogUser对象
     */
    public static MicroblogUser getMicroblogUser(User userData) {

        MicroblogUser microUser = null;
        // A null User gives null rather than an empty MicroblogUser.
        if (userData != null) {
            microUser = new MicroblogUser();
            microUser.setUid(userData.getUid());
            String nickname = getNickName(userData);
            if (TextUtils.isEmpty(nickname)) {
                nickname = userData.getUid() + "";
            }
            microUser.setNickname(nickname);
        }

        return microUser;
    }

    public static MicroblogUser getCurMicroblogUser() {
        MicroblogUser microUser = new MicroblogUser();
        microUser.setNickname(GlobalSetting.getNickname());
        microUser.setUid(GlobalSetting.getUid());
        return microUser;
    }

    /**
     * 取得全是缓存的用户信息，并修改需要取用户真实信息的uid列表
     * 
     * @param option
     * @return
     */
    public static HashMap<Long, User> getUserListFromCache(ObjectExtOption option) {
        // A null option, a null list and an empty list all return null and leave the option as it
        // was.
        if (option == null || option.userIdList == null || option.userIdList.isEmpty()) {
            return null;
        }

        HashMap<Long, User> retList = null;
        List<Long> userIdList = option.userIdList;
        int size = userIdList.size();
        List<User> userDatas = new ArrayList<>();
        try {
            for (Long userId : userIdList) {
                User data = null;
                data = UCUserCacheManager.getInstance().userInfoFromDBWithUid(userId);
                if (data != null) {
                    userDatas.add(data);
                }
            }
            // When no id is cached, null is returned and userIdList keeps every id, so the caller
            // still knows what to fetch; the exception path below behaves the same way.
            if (userDatas.isEmpty()) {
                return null;
            }
        } catch (Exception e) {
            WeiboLogTool.d(TAG, "User.getUserInfoDetailCacheList Exception :" + e.getMessage());
            return null;
        }
        retList = new HashMap<>(userDatas.size());
        List<Long> resetUidList = new ArrayList<>(size);
        // 根据有缓存的列表，找到数据，并移入retList中,不存在的放在resetUidList中，用于通知外部接口查询实际数据
        for (Long userId : userIdList) {
            boolean isFouund = false;
            for (User data : userDatas) {
                long tempUid = data.getUid();
                if (tempUid == userId) {
                    retList.put(userId, data);
                    isFouund = true;
                    break;
                }
            }
            if (isFouund == false) {
                resetUidList.add(userId);
            }
        }

        // The option gets a new list object rather than an edited one, so any earlier reference to
        // the old list still holds all the ids.
        option.userIdList = resetUidList;
        return retList;
    }
}

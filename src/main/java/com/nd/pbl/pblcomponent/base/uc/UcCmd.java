/*
 * Wraps the account calls this component needs for the signed-in user: changing the nickname,
 * avatar and extension fields, reading a profile into UcUserInfo, and registering with the PBL
 * service. Each public method builds a StarRequest whose execute() does the work, then passes it
 * with the caller's callback to doHttpCommand or doCommand from BaseCmd. Write methods also report
 * a PBL change event through SettingCmd. uploadPortrait stores an avatar update time that
 * getUserById reads back, and both pass it to getAvatar so the URL suffixes agree. regMap is
 * lock-guarded shared state that stops register() from running twice for one user.
 */
package com.nd.pbl.pblcomponent.base.uc;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.ImageUploadUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UcCmd extends BaseCmd {
    /**
     * Registration state per user id, read and written only while synchronized on the map: absent
     * or -1 means register() may start, 0 means a request is in flight, and 1 means it succeeded.
     */
    private static final Map<Long, Integer> regMap = new HashMap<>();

    /**
     * 更新昵称
     */
    public static void updateNickName(StarCallBack<Boolean> callBack, final String nickName) {
        doHttpCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    //pbl埋点
                    Map<String, Object> mapNickName = new HashMap<>();
                    mapNickName.put("nickName", nickName);
                    // The tracking event is sent before the account update, so it has already gone
                    // out if updateUserNickName throws.
                    SettingCmd.pblChangeEvent("modifyNickName", mapNickName);

                    //UC
                    currentUser.updateUserNickName(nickName);
                    return true;
                }
                return false;
            }
        }, callBack);
    }

    /**
     * 上传头像
     */
    public static void uploadPortrait(StarCallBack<String> callback, final Uri imageUri) {
        doHttpCommand(new StarRequest<String>() {
            @Override
            public String execute() throws Exception {
                // Returns null, with no upload and no event, when there is no signed-in user or no
                // user object.
                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    User user = currentUser.getUser();
                    if (user != null) {
                        // An empty return from setAvatar is treated as a failed upload and also
                        // ends in null.
                        String value = user.setAvatar("", ImageUploadUtils.transferToByteArray(imageUri));
                        if (!TextUtils.isEmpty(value)) {
                            String posterUrl = user.getAvatar("", 0);
                            // One timestamp feeds the PBL event, the stored avatar_update_time and
                            // the URL suffix, so while the cache period has not rolled over, the
                            // URL returned here matches the one getUserById later builds from the
                            // stored value.
                            String eventTime = String.valueOf(System.currentTimeMillis());
                            //pbl数据发送
                            Map<String, Object> map = new HashMap<>();
                            map.put("uid", String.valueOf(user.getUid()));
                            map.put("event_type", "10011007");
                            map.put("event_desc", "picts");
                            map.put("operator", "Update");
                            map.put("event_source", URLParam.getOrgName(user));
                            map.put("event_target", "picts");
                            map.put("change_property_val", eventTime);
                            SettingCmd.editSettingData(map);
                            //UC时间戳
                            Map<String, String> mapUc = new HashMap<>();
                            mapUc.put("com.nd.pbl.pblcomponent.avatar_update_time", eventTime);
                            // Stored in realm extension info under the same key getUserById reads.
                            currentUser.updateRealmExInfo(mapUc);
                            return getAvatar(posterUrl, eventTime);
                        }
                    }
                }
                return null;
            }
        }, callback);
    }

    /**
     * Appends _t_=<time> using '&' if the URL already has a query and '?' otherwise, and returns
     * null for a null URL; time is the clock floored to a multiple of AVATAR_UPDATE_CACHE_TIME
     * plus the stored update time modulo that period, so the URL changes when the period rolls
     * over or a new time is stored.
     */
    private static String getAvatar(String avatar, Object avatarTime) {
        long time = 0;
        // Only an all-digit value counts, and null or other text leaves the remainder at 0; with a
        // period of 1000, a stored 1234567 gives 567, a clock of 5000999 floors to 5000000, and
        // the suffix is _t_=5000567.
        if (avatarTime != null && avatarTime.toString().matches("\\d+")) {
            time = Long.parseLong(avatarTime.toString()) % UcUserInfo.AVATAR_UPDATE_CACHE_TIME; //拼接个数
        }
        time = time + System.currentTimeMillis() / UcUserInfo.AVATAR_UPDATE_CACHE_TIME * UcUserInfo.AVATAR_UPDATE_CACHE_TIME;
        return avatar == null ? null : avatar.contains("?") ? (avatar + "&_t_=" + time) : (avatar + "?_t_=" + time);
    }

    /**
     * 更新扩展数据
     */
    public static void updateExInfo(StarCallBack<Boolean> callBack, final String key, final String value) {
        doHttpCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    Map<String, Object> map = new HashMap<>();
                    // Only the signature key sends a modifySignature event, but every key is then
                    // written to realm extension info.
                    switch (key) {
                        case "uc.sdp.nd.signature":
                            map.put("signature", value);
                            SettingCmd.pblChangeEvent("modifySignature", map);
                            break;
                    }

                    //UC
                    Map<String, String> mapEx = new HashMap<>();
                    mapEx.put(key, value);
                    currentUser.updateRealmExInfo(mapEx);
                    return true;
                }
                return false;
            }
        }, callBack);
    }

    /**
     * 根据UID获取用户信息
     */
    public static void getUserById(StarCallBack<UcUserInfo> callback, final long userId) {
        doCommand(new StarRequest<UcUserInfo>() {
            @Override
            public UcUserInfo execute() throws Exception {
                User user = null;
                // A positive id other than the signed-in user's is fetched through UCManager;
                // zero, a negative id or the user's own id reads the current user, which gives
                // null when nobody is signed in.
                if (userId > 0 && userId != URLParam.getUserId()) {
                    user = UCManager.getInstance().getUserById(userId, "");
                } else {
                    //自己
                    CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        user = currentUser.getUserInfo();
                    }
                }
                if (user == null) {
                    return null;
                } else {
                    UcUserInfo ucUserInfo = new UcUserInfo();
                    ucUserInfo.setUid(user.getUid());
                    //昵称
                    String nickName = user.getNickName();
                    // An empty nickname is replaced, in order, by a name, then org_user_code, then
                    // the uid; the name key is real_name when the language contains zh and
                    // real_name_full otherwise, and an empty-string value is skipped like a
                    // missing one.
                    if (TextUtils.isEmpty(nickName)) {
                        Object value;
                        Context context = AppContextUtils.getContext();
                        if (context != null && context.getResources().getConfiguration().locale.getLanguage().contains("zh")) {
                            value = getRealmExInfo(user, "real_name");
                            if (value != null && !"".equals(value)) {
                                nickName = value.toString();
                            } else {
                                value = getRealmExInfo(user, "org_user_code");
                                if (value != null && !"".equals(value)) {
                                    nickName = value.toString();
                                } else {
                                    nickName = String.valueOf(user.getUid());
                                }
                            }
                        } else {
                            value = getRealmExInfo(user, "real_name_full");
                            if (value != null && !"".equals(value)) {
                                nickName = value.toString();
                            } else {
                                value = getRealmExInfo(user, "org_user_code");
                                if (value != null && !"".equals(value)) {
                                    nickName = value.toString();
                                } else {
                                    nickName = String.valueOf(user.getUid());
                                }
                            }
                        }
                    }
                    ucUserInfo.setNickName(nickName);
                    //头像
                    String avatar = user.getAvatar("", 0);
                    // Using the stored upload time keeps this URL suffix in step with what
                    // uploadPortrait returned.
                    Object avatarTime = getRealmExInfo(user, "com.nd.pbl.pblcomponent.avatar_update_time");
                    ucUserInfo.setAvatar(UcCmd.getAvatar(avatar, avatarTime));
                    //个性签名
                    Object signature = getRealmExInfo(user, "uc.sdp.nd.signature");
                    ucUserInfo.setSignature(signature);
                    return ucUserInfo;
                }
            }
        }, callback);
    }

    /**
     * Looks in realm extension info, then org extension info, then loads the user again for the
     * key's system code and checks both maps of that copy, returning null if none has the key; a
     * key present with a null value returns null at once.
     */
    private static Object getRealmExInfo(User user, String key) throws DaoException, AccountException {
        Map<String, Object> realmInfo = user.getRealmExInfo();
        if (realmInfo != null && realmInfo.containsKey(key)) {
            return realmInfo.get(key);
        }
        Map<String, Object> orgInfo = user.getOrgExInfo();
        if (orgInfo != null && orgInfo.containsKey(key)) {
            return orgInfo.get(key);
        }
        // The system code is the text before the last dot, so uc.sdp.nd.signature gives uc.sdp.nd,
        // while a key without a dot, such as real_name, gives an empty code.
        String sysCode = "";
        if (key.contains(".")) {
            sysCode = key.substring(0, key.lastIndexOf('.'));
        }
        User userInfo;
        if (user.getUid() == URLParam.getUserId()) {
            userInfo = UCManager.getInstance().getCurrentUser().getUserInfo(sysCode, false);
        } else {
            userInfo = UCManager.getInstance().getUserById(user.getUid(), sysCode, false);
        }
        Map<String, Object> realmInfoSub = userInfo.getRealmExInfo();
        if (realmInfoSub != null && realmInfoSub.containsKey(key)) {
            return realmInfoSub.get(key);
        }
        Map<String, Object> orgInfoSub = userInfo.getOrgExInfo();
        if (orgInfoSub != null && orgInfoSub.containsKey(key)) {
            return orgInfoSub.get(key);
        }
        return null;
    }

    /**
     * 注册
     */
    public static void register() {
        // Does nothing for a user id of 0 or less, and passes no callback, so callers learn
        // nothing of the outcome.
        doCommand(new StarRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                final long userId = URLParam.getUserId();
                if (userId > 0) {
                    synchronized (regMap) {
                        // Checking and setting 0 in one synchronized block stops a second call
                        // from starting a request while one is pending or after success; only a
                        // missing or -1 state gets through.
                        if (regMap.get(userId) == null || regMap.get(userId) == -1) {
                            regMap.put(userId, 0);
                            registerPbl(new StarCallBack<String>() {
                                @Override
                                public void onSuccess(String value) {
                                    // On success, every open BaseActivity reloads its data before
                                    // the state becomes 1.
                                    List<BaseActivity> list = ActivityStack.getAll(BaseActivity.class);
                                    if (list != null) {
                                        for (BaseActivity activity : list) {
                                            activity.loadData();
                                        }
                                    }
                                    synchronized (regMap) {
                                        regMap.put(userId, 1);
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    synchronized (regMap) {
                                        // Resetting to -1 lets a later register() call retry.
                                        regMap.put(userId, -1);
                                    }
                                }
                            }, userId);

                        }
                    }
                }
                return null;
            }
        }, null);
    }

    /**
     * Posts the register request with the global URL parameters and the _userId placeholder
     * filled, calls getUserInfo(true) on the current user, then waits 500 ms before handing the
     * raw response string to the callback.
     */
    private static void registerPbl(StarCallBack<String> callback, final long userId) {
        doHttpCommand(new BaseRequest<String>() {
            @Override
            public String execute() throws Exception {
                Map<String, Object> map = URLParam.getGlobalParam();
                if (userId > 0) {
                    map.put("_userId", userId);
                }
                String register = getDao().doPost("${_url}/v0.8/${_orgName}/user/${_userId}/register", null, map, String.class);
                UCManager.getInstance().getCurrentUser().getUserInfo(true);
                Thread.sleep(500);
                return register;
            }
        }, callback);
    }
}

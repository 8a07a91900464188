/*
 * Holds the signed-in user's profile, MAC token, login time, third-party login data and associated
 * user ids, and sends profile reads and updates to the server. getUserInfo uses the User cache
 * unless forced, and otherwise fetches through the user DAO. Updates go through the UCManager
 * proxy and replace mUser and the cache with what the server returns. The third-party fields are
 * transient and are left out when the object is serialized. Methods that read mUser.getUid() need
 * a user to be set first.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 当前登录用户：用户信息、MAC Token、登录时刻（SystemClock.elapsedRealtime），
 * 第三方登录信息，以及关联帐号的用户id
 */
public class CurrentUser implements Serializable {

    private User mUser;
    private MacToken mMacToken;
    private long mLoginTime;
    private transient IThirdPlatformLoginInfo mTPLoginInfo;
    private transient IThirdLoginParam mTPLoginParam;
    /**
     * Final and returned directly by getAssociateUsers, so callers change this same list.
     */
    private final List<Long> mAssociateUsers = new ArrayList<Long>();

    public User getUser() {
        return mUser;
    }

    /**
     * @return 用户信息，缓存中有详情时取缓存
     */
    public User getUserInfo() throws AccountException {
        return getUserInfo(false);
    }

    /**
     * @param force true时从服务端重新获取
     */
    public User getUserInfo(boolean force) throws AccountException {
        return getUserInfo("", force);
    }

    /**
     * @param realm 域
     * @param force true时从服务端重新获取
     */
    public User getUserInfo(String realm, boolean force) throws AccountException {
        // With no signed-in user this returns null instead of throwing, on both the cache and the
        // server path.
        if (mUser == null) {
            return null;
        }
        if (!force) {
            // A cache hit also replaces mUser, so getUser afterwards returns the cached details.
            User cached = User.getUserInfoFromCache(mUser.getUid());
            if (cached != null) {
                mUser = cached;
                return cached;
            }
        }
        try {
            // The realm is passed through as given; the one- and two-argument overloads pass an
            // empty string.
            User user = UCDaoFactory.getInstance().newUserDao().get(mUser.getUid(), realm, true);
            if (user != null) {
                // A null reply keeps the old mUser, so the method still returns the last known
                // user.
                mUser = user;
            }
            return mUser;
        } catch (DaoException e) {
            // DAO failures are rewrapped with the same status and extra info, so callers handle
            // one exception type.
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    public void setUserInfo(User user) {
        mUser = user;
    }

    public MacToken getMacToken() {
        return mMacToken;
    }

    public void setMacToken(MacToken macToken) {
        mMacToken = macToken;
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(long loginTime) {
        mLoginTime = loginTime;
    }

    public IThirdPlatformLoginInfo getTPLoginInfo() {
        return mTPLoginInfo;
    }

    public void setTPLoginInfo(IThirdPlatformLoginInfo info) {
        mTPLoginInfo = info;
    }

    public IThirdLoginParam getThirdLoginParam() {
        return mTPLoginParam;
    }

    public void setTPLoginParam(IThirdLoginParam param) {
        mTPLoginParam = param;
    }

    /**
     * @return 关联帐号的用户id
     */
    public List<Long> getAssociateUsers() {
        return mAssociateUsers;
    }

    /**
     * 手机号：从服务端取用户详情（绑定、更换手机后即为新号）
     */
    public String getMobile() throws ResourceException {
        try {
            // A forced fetch, so a number changed elsewhere is seen; the AccountException is
            // converted back to ResourceException for this method's callers.
            User user = getUserInfo(true);
            return user == null ? null : user.getMobile();
        } catch (AccountException e) {
            throw new ResourceException(e.getStatus(), e.getExtraErrorInfo(), e);
        }
    }

    /**
     * 修改昵称（PATCH users/{uid}）
     */
    public void updateUserNickName(String nickName) throws AccountException {
        JSONObject body = new JSONObject();
        try {
            // Failures while building the body become IllegalArgumentException, since they are not
            // account errors.
            body.put("nick_name", nickName);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        updateUser(body.toString());
    }

    /**
     * 修改域扩展信息（PATCH users/{uid}）
     */
    public void updateRealmExInfo(Map<String, ?> realmExInfo) throws AccountException {
        JSONObject body = new JSONObject();
        try {
            // The map becomes a nested object under realm_exinfo, e.g. {"realm_exinfo":{"k":"v"}}.
            body.put("realm_exinfo", new JSONObject(realmExInfo));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        updateUser(body.toString());
    }

    /**
     * 修改密码（PUT users/{uid}/password/actions/modify）；服务端返回新令牌时换上新令牌
     *
     * @return 是否修改成功
     */
    public boolean updatePassword(String oldPassword, String newPassword) throws AccountException {
        LoginResult result;
        try {
            result = UCManager.getInstance().getUCManagerProxy().updatePassword(mUser.getUid(), oldPassword, newPassword);
        } catch (ResourceException e) {
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
        // Tokens are replaced in place only when the server sends a new access token and a token
        // is already held; otherwise the old token stays.
        if (result != null && result.getAccessToken() != null && mMacToken != null) {
            mMacToken.setAccessToken(result.getAccessToken());
            mMacToken.setRefreshToken(result.getRefreshToken());
            mMacToken.setExpireAt(result.getExpireAt());
            mMacToken.setMacKey(result.getMacKey());
        }
        // Returns true whenever nothing was thrown; a failure shows only as an AccountException.
        return true;
    }

    /**
     * 修改手机号
     */
    public void updateMobile(String newMobile, String smsCode, String countryCode) throws AccountException {
        // Unlike the other updates, the local User is changed by setting the new number and then
        // cached, instead of being replaced by a server reply.
        UCManager.getInstance().getUCManagerProxy().updateMobile(mUser.getUid(), newMobile, smsCode, countryCode);
        mUser.setMobile(newMobile);
        User.putCache(mUser);
    }

    private void updateUser(String json) throws AccountException {
        try {
            // Shared by the nickname and realm-info updates: the user the server returns replaces
            // mUser and the cache, and a null reply leaves both as they were.
            User user = UCManager.getInstance().getUCManagerProxy().updateUserInfo(mUser.getUid(), json);
            if (user != null) {
                mUser = user;
                User.putCache(user);
            }
        } catch (ResourceException e) {
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }
}

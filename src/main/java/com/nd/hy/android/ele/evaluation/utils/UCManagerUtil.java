/*
 * Wraps UCManager's current-user session for the module. A user counts as logged in whenever
 * UCManager has a current user, and each user getter returns an empty string instead of reading
 * the session when nobody is logged in. getAvatarWithUid is the exception: it forwards straight to
 * UCManager for any uid, regardless of login.
 */
package com.nd.hy.android.ele.evaluation.utils;

import com.nd.smartcan.accountclient.UCManager;

public class UCManagerUtil {

    public static String getUserToken() {
        String userToken = "";
        if (isUserLogin()) {
            userToken = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }
        return userToken;
    }

    public static String getUserId() {
        String userId = "";
        if (isUserLogin()) {
            // The numeric uid is turned into its decimal string, so callers get text whether or
            // not a user is logged in.
            userId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return userId;
    }

    public static String getNickName() {
        String userName = "";
        if (isUserLogin()) {
            userName = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getNickName());
        }
        return userName;
    }

    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    public static String getUserAvatar() {
        String userAvatar = "";
        if (isUserLogin()) {
            userAvatar = UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
        }
        return userAvatar;
    }

    public static String getAvatarWithUid(long uId, int peIcsize) {
        return UCManager.getInstance().getAvatarWithUid(uId, null, peIcsize);
    }
}

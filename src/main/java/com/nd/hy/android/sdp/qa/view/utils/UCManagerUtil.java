/*
 * Reads the signed-in account's token, id, nickname and avatar from the UCManager singleton. Each
 * getter first checks that a current user exists and returns an empty string when none does, so
 * callers never get null for the no-user case. getAvatarWithUid skips that check and passes its
 * arguments straight through.
 */
package com.nd.hy.android.sdp.qa.view.utils;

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

    /**
     * A user counts as logged in whenever UCManager holds a current user object.
     */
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


    /**
     * Works for any uid, so no login check is made.
     */
    public static String getAvatarWithUid(long uid, int size) {
        return UCManager.getInstance().getAvatarWithUid(uid, null, size);
    }

}

/*
 * Static helpers that read the current user from UCManager. Each returns an empty string for the
 * token, id, nickname or avatar when no user is logged in.
 */
package com.nd.sdp.android.mutual.frame.view.utils;

import com.nd.smartcan.accountclient.UCManager;

public class UCManagerUtil {

    public static String getUserToken() {
        String token = "";
        if (!isUserLogin()) {
            return token;
        } else {
            token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
            return token;
        }
    }

    public static String getUserId() {
        String userId = "";
        if (!isUserLogin()) {
            return userId;
        } else {
            userId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
            return userId;
        }
    }

    public static String getNickName() {
        String userName = "";
        if (!isUserLogin()) {
            return userName;
        } else {
            // String.valueOf turns a null nickname into the text "null", not an empty string.
            userName = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getNickName());
            return userName;
        }
    }

    /**
     * Logged in just means getCurrentUser is non-null; each getter checks this and then calls
     * getCurrentUser again.
     */
    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    public static String getUserAvatar() {
        String userAvatar = "";
        if (!isUserLogin()) {
            return userAvatar;
        } else {
            userAvatar = UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
            return userAvatar;
        }
    }
}

/*
 * Reads the current user's access token, id, nickname and avatar from the UCManager singleton.
 * Each getter checks for a current user first and returns an empty string when there is none.
 */
package com.nd.hy.android.course.utils;

import com.nd.smartcan.accountclient.UCManager;

public class UCManagerUtil {

    public static String getUserToken() {
        String token = "";
        if (isUserLogin()) {
            token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }
        return token;
    }

    public static String getUserId() {
        String id = "";
        if (isUserLogin()) {
            // The numeric uid is returned as text.
            id = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return id;
    }

    public static String getNickName() {
        String nickName = "";
        if (isUserLogin()) {
            nickName = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getNickName());
        }
        return nickName;
    }

    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    public static String getUserAvatar() {
        String avatar = "";

        if (isUserLogin()) {
            avatar = UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
        }

        return avatar;
    }


}

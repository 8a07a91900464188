/*
 * Reads fields of the signed-in user from the UCManager singleton: the access token, the uid as
 * text, the nick name and the avatar. Each getter first calls isUserLogin, which only checks that
 * a current user object exists. When none exists, the getter returns an empty string. Otherwise it
 * walks from the current user down to the field.
 */
package com.nd.sdp.android.uc.client.util;

import com.nd.sdp.android.uc.client.log.Logger;
import com.nd.smartcan.accountclient.UCManager;

public class UCManagerUtil {

    public static String getUserToken() {
        String userToken = "";

        if(isUserLogin()) { //用户登录时才去取Token
            userToken = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }

        return userToken;
    }

    public static String getUserId() {

        String userId = "";
        if(isUserLogin()) { //用户登录时才去取id
            // The numeric uid is turned into its decimal text.
            userId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }

        return userId;
    }

    public static String getNickName() {
        String userName = "";

        if(isUserLogin()) {
            userName = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getNickName());
        }

        return userName;
    }

    //判断用户是否成功登录
    public static boolean isUserLogin() {
        boolean loginStatus = false;

        // A NullPointerException during this lookup is logged and counted as not logged in.
        try {
            UCManager ucm = UCManager.getInstance();
            if (ucm.getCurrentUser() != null) {
                loginStatus = true;
            }
        } catch (NullPointerException e) {
            Logger.e(e);
        }

        return loginStatus;
    }

    public static String getUserAvatar(){
        String userAvatar = "";
        if(isUserLogin()) { //用户登录时才去取头像
            userAvatar = UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
        }

        return userAvatar;
    }

}

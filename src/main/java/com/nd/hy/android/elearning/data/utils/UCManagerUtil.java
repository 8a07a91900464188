/*
 * Reads fields of the signed-in user from the UCManager singleton. Each getter returns an empty
 * string when there is no current user.
 */
package com.nd.hy.android.elearning.data.utils;

import com.nd.smartcan.accountclient.UCManager;

public class UCManagerUtil {

    public static String getUserToken() {
        String result = "";
        if (isUserLogin()) {
            // Only the current user is checked for null; the chained getters below it are called
            // without checks.
            result = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }

        return result;
    }

    public static String getUserId() {
        String result = "";
        if (isUserLogin()) {
            result = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }

        return result;
    }

    public static String getNickName() {
        String result = "";
        if (isUserLogin()) {
            Object nickName = UCManager.getInstance().getCurrentUser().getUser().getNickName();
            // The nickname arrives as an Object; null maps to an empty string, and anything else
            // to its string form.
            result = nickName == null ? "" : String.valueOf(nickName);
        }

        return result;
    }


    /**
     * A non-null current user is the only test for being logged in.
     */
    public static boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    public static String getUserAvatar() {
        String result = "";
        if (isUserLogin()) {
            result = UCManager.getInstance().getCurrentUser().getUser().getAvatar("", 0);
        }
        return  result;
    }

}

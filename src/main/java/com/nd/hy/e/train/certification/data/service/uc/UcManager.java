/*
 * Wraps the account client's current-user lookup to report login state, and to return the access
 * token and the user id as strings.
 */
package com.nd.hy.e.train.certification.data.service.uc;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * uc用户操作类
 */
public class UcManager {

    public static boolean isUserLogin() {
        return getCurrentUser() != null;
    }

    /**
     * Returns an empty string when no user is logged in. String.valueOf turns a null token into
     * the text "null", not null.
     */
    public static String getUserToken() {

        String userToken = "";
        CurrentUser currentUser = getCurrentUser();

        if (currentUser != null) {
            userToken = String.valueOf(currentUser.getMacToken().getAccessToken());
        }
        return userToken;
    }

    /**
     * Uses the same empty-string default as getUserToken; the uid is converted with
     * String.valueOf.
     */
    public static String getUserId() {

        String userToken = "";
        CurrentUser currentUser = getCurrentUser();

        if (currentUser != null) {
            userToken = String.valueOf(currentUser.getUser().getUid());
        }
        return userToken;
    }

    private static CurrentUser getCurrentUser() {
        return UCManager.getInstance().getCurrentUser();
    }
}

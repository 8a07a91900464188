/*
 * Static helpers over the account client's current user. Being logged in simply means a current
 * user exists. Token and id lookups return "" when there is no user, and otherwise return the
 * value converted with String.valueOf.
 */
package com.nd.hy.android.search.tag.service.uc;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

public class UcManager {

    public static boolean isUserLogin() {
        return getCurrentUser() != null;
    }

    public static String getUserToken() {
        CurrentUser currentUser = getCurrentUser();
        return currentUser != null ? String.valueOf(currentUser.getMacToken().getAccessToken()) : "";
    }

    public static String getUserId() {
        CurrentUser currentUser = getCurrentUser();
        return currentUser != null ? String.valueOf(currentUser.getUser().getUid()) : "";
    }

    private static CurrentUser getCurrentUser() {
        return UCManager.getInstance().getCurrentUser();
    }
}

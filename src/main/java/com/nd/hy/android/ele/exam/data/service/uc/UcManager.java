/*
 * Static helpers that read the logged-in account from the UCManager singleton. Each helper goes
 * through getCurrentUser, which returns null when there is no user or the lookup throws
 * NullPointerException. The string helpers then return an empty string.
 */
package com.nd.hy.android.ele.exam.data.service.uc;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

public class UcManager {
    /**
     * 检测是否登录.
     *
     * @return 是否登录
     */
    public static boolean isUserLogin() {
        //获取当前用户信息
        CurrentUser user = getCurrentUser();
        return user != null;
    }

    /**
     * 获取Token.
     *
     * @return The user's access Token.
     */
    public static String getUserToken() {
        CurrentUser user = getCurrentUser();
        // String.valueOf turns the token into text; with no user, the empty string is returned
        // instead.
        return user != null ? String.valueOf(user.getMacToken().getAccessToken()) : "";
    }

    /**
     * Get user's id.
     *
     * @return User's id
     */
    public static String getUserId() {
        CurrentUser user = getCurrentUser();
        return user != null ? String.valueOf(user.getUser().getUid()) : "";
    }

    private static CurrentUser getCurrentUser() {
        CurrentUser user = null;
        try {
            // A NullPointerException from the account client is swallowed and treated the same as
            // being logged out.
            user = UCManager.getInstance().getCurrentUser();
        } catch (NullPointerException ignored) {
            // ignored
        }
        return user;
    }

}

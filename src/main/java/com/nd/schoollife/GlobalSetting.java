/*
 * Holds the forum module's application context and reads the signed-in user from UCManager,
 * treating any failure as not signed in.
 */
package com.nd.schoollife;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

/**
 * 论坛模块的全局设置：应用上下文与当前登录用户
 */
public class GlobalSetting {

    /** 应用上下文，由论坛组件初始化时设置 */
    public static Context applicationContext;

    /**
     * 当前登录用户的uid，未登录时为0
     */
    public static long getUid() {
        User user = getCurrentUser();
        return user == null ? 0 : user.getUid();
    }

    /**
     * 当前登录用户，未登录时为null
     */
    public static User getCurrentUser() {
        try {
            // Any exception in this chain, including one from a null current user, gives null,
            // which getUid turns into 0.
            return UCManager.getInstance().getCurrentUser().getUser();
        } catch (Exception e) {
            return null;
        }
    }
}

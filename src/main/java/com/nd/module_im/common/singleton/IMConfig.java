/*
 * Per-user store of the phone privilege flag and the time it was last updated, kept in
 * SharedPreferences named with the uid. Unlike CommonConfig, the singleton binds to the uid that
 * is current at the first getInstance. close releases it so that the next getInstance opens the
 * file of whichever user is current then.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.IMGlobalVariable;

/**
 * 当前用户的 IM 配置（电话权限及其更新时间）；close 后下次按当时的用户重新打开
 */
public final class IMConfig {
    private static final String PREF_NAME = "im_config_";
    private static final String KEY_PHONE_PRIVILEGE = "phone_privilege";
    private static final String KEY_PRIVILEGE_UPDATE_TIME = "privilege_update_time";

    private static IMConfig sInstance;
    private final SharedPreferences mPref;

    private IMConfig(SharedPreferences pref) {
        mPref = pref;
    }

    public static synchronized IMConfig getInstance() {
        if (sInstance == null) {
            // The uid is read only here, once per instance.
            sInstance = new IMConfig(IMGlobalVariable.getContext().getSharedPreferences(
                    PREF_NAME + IMGlobalVariable.getCurrentUid(), Context.MODE_PRIVATE));
        }
        return sInstance;
    }

    public void close() {
        synchronized (IMConfig.class) {
            // The singleton is cleared only if it is still this instance, so a stale reference
            // closed late does not drop a newer user's instance.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public boolean hasPhonePrivilege() {
        return mPref.getBoolean(KEY_PHONE_PRIVILEGE, false);
    }

    public void setPhonePrivilege(boolean phonePrivilege) {
        mPref.edit().putBoolean(KEY_PHONE_PRIVILEGE, phonePrivilege).apply();
    }

    public long getPrivilegeUpdateTime() {
        // Returns 0 when nothing has been stored.
        return mPref.getLong(KEY_PRIVILEGE_UPDATE_TIME, 0);
    }

    public void setPrivilegeUpdateTime(long time) {
        mPref.edit().putLong(KEY_PRIVILEGE_UPDATE_TIME, time).apply();
    }
}

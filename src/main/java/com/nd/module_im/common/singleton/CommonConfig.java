/*
 * Stores three per-user notification switches as ints in SharedPreferences. The file name ends
 * with the current uid, so each user has separate settings. The preferences are looked up again on
 * every call, so a change of user takes effect without resetting the singleton. When a value is
 * unset, notify, vibrate and sound are all on.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.IMGlobalVariable;

/**
 * 新消息提醒设置（是否提醒、震动、声音），按用户保存
 */
public final class CommonConfig {
    /**
     * Setters take any int, and getters return whatever was stored; these constants are only the
     * expected values.
     */
    public static final int NOTICE_NEW_MESSAGE = 1;
    public static final int NOTICE_NO_NEW_MESSAGE = 0;
    public static final int NOTICE_VIBRATE = 1;
    public static final int NOTICE_NO_VIBRATE = 0;
    public static final int NOTICE_SOUND = 1;
    public static final int NOTICE_SILENT = 0;
    /** 分页大小 */
    public static final int PAGE_SIZE = 20;

    private static final String PREF_NAME = "im_common_config_";
    private static final String KEY_NEW_MSG_NOTIFY = "new_msg_notify";
    private static final String KEY_VIBRATE = "vibrate";
    /**
     * Holds NOTICE_SOUND (1) or NOTICE_SILENT (0) and defaults to NOTICE_SOUND.
     */
    private static final String KEY_SILENT = "silent";

    private static final CommonConfig sInstance = new CommonConfig();

    private CommonConfig() {
    }

    public static CommonConfig getInstance() {
        return sInstance;
    }

    private SharedPreferences getPref() {
        // Needs IMGlobalVariable to already have a context. The uid is read again on each access.
        return IMGlobalVariable.getContext().getSharedPreferences(
                PREF_NAME + IMGlobalVariable.getCurrentUid(), Context.MODE_PRIVATE);
    }

    public int getNewMsgNotify() {
        return getPref().getInt(KEY_NEW_MSG_NOTIFY, NOTICE_NEW_MESSAGE);
    }

    public void setNewMsgNotify(int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right afterwards sees the new value.
        getPref().edit().putInt(KEY_NEW_MSG_NOTIFY, value).apply();
    }

    public int getVibrate() {
        return getPref().getInt(KEY_VIBRATE, NOTICE_VIBRATE);
    }

    public void setVibrate(int value) {
        getPref().edit().putInt(KEY_VIBRATE, value).apply();
    }

    public int getSilent() {
        return getPref().getInt(KEY_SILENT, NOTICE_SOUND);
    }

    public void setSilent(int value) {
        getPref().edit().putInt(KEY_SILENT, value).apply();
    }
}

/*
 * Gives a device identifier for login, preferring the system's ANDROID_ID and otherwise a random
 * UUID stored in private preferences, so later calls return the same value.
 */
package com.nd.smartcan.accountclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息：登录时上报的设备唯一标识
 */
public final class DeviceInfoUtil {

    private static final String PREFS = "uc_device_info";
    private static final String KEY_ID = "device_id";

    private DeviceInfoUtil() {
    }

    /**
     * 设备唯一标识：ANDROID_ID，取不到时为首次生成并保存的UUID
     */
    public static String getUniqueIdentification(Context context) {
        if (context == null) {
            // Without a context neither source can be read, so the empty string is returned.
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously; the generated value is returned at once and read back
            // from preferences next time.
            sp.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}

/*
 * Establishes a persistent device id and a snapshot of device properties at startup. init takes
 * the id from the legacy cloud_atlas file, then from cloud_atlas_const, and generates one only
 * when neither holds it. It then builds a fresh ActivityRecord and compares it with the stored
 * JSON, setting deviceInfoChanged when they differ or nothing usable is stored. saveDeviceInfo
 * writes the current snapshot and clears the flag.
 */
package com.nd.cloudatlas.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.nd.cloudatlas.model.ActivityRecord;
import com.nd.cloudatlas.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupUtil {
    private static String deviceId;
    /**
     * True after init found the snapshot new or different; only saveDeviceInfo resets it.
     */
    private static boolean deviceInfoChanged = false;
    private static ActivityRecord deviceInfo = new ActivityRecord();

    public static String getDeviceId() {
        return deviceId;
    }

    public static boolean isDeviceInfoChanged() {
        return deviceInfoChanged;
    }

    public static ActivityRecord getDeviceInfo() {
        return deviceInfo;
    }

    // Moves a device id stored by older versions into the constant preferences
    private static boolean migrateDeviceId(Context context) {
        boolean result = false;
        final SharedPreferences prefs = context.getSharedPreferences("cloud_atlas", Context.MODE_PRIVATE);
        // Sets deviceId as a side effect, so a true result leaves the migrated id in place for
        // init.
        deviceId = prefs.getString("device_id", null);
        if (deviceId != null) {
            // SharedPrefsStorage.clear2 empties this same cloud_atlas file, so an id not yet moved
            // when that runs is lost, and init then generates a new one.
            prefs.edit().remove("device_id").commit();
            context.getSharedPreferences("cloud_atlas_const", Context.MODE_PRIVATE)
                    .edit().putString("device_id", deviceId).commit();
            result = true;
        }
        return result;
    }

    public static void init(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "cloud_atlas_const", Context.MODE_PRIVATE);

        // When nothing was migrated, deviceId is null here and is read from cloud_atlas_const; a
        // new id is generated and committed only if that is empty too.
        if (!migrateDeviceId(context)) {
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = generateDeviceId(context);
                prefs.edit().putString("device_id", deviceId).commit();
            }
        }

        ActivityRecord newDeviceInfo = buildDeviceInfo(context);

        String strDeviceInfo = prefs.getString("device_info", null);
        if (strDeviceInfo != null) {
            try {
                // A stored string that doesn't parse falls back to the fresh snapshot and marks it
                // as changed.
                deviceInfo.fromJson(new JSONObject(strDeviceInfo));
                if (deviceInfo != null) {
                    // Whether this counts as a change depends on ActivityRecord.equals; a mismatch
                    // replaces the stored snapshot with the new one.
                    if (!deviceInfo.equals(newDeviceInfo)) {
                        deviceInfo = newDeviceInfo;
                        deviceInfoChanged = true;
                    }
                } else {
                    deviceInfo = newDeviceInfo;
                    deviceInfoChanged = true;
                }
            } catch (JSONException e) {
                Logger2.logError("Find invalid deviceInfo data", e);
                deviceInfo =newDeviceInfo;
                deviceInfoChanged = true;
            }
        } else {
            deviceInfo = newDeviceInfo;
            deviceInfoChanged = true;
        }
    }

    public static void saveDeviceInfo(Context context) {
        if (deviceInfo != null) {
            final SharedPreferences prefs = context.getSharedPreferences(
                    "cloud_atlas_const", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("device_info", deviceInfo.toJson().toString());
            editor.commit();
        }
        // The flag is cleared even when there is no snapshot to write.
        deviceInfoChanged = false;
    }

    private static String generateDeviceId(Context context) {
        // The fingerprint, the ANDROID_ID lookup and the serial are hashed together, and a random
        // UUID is appended. Each generation therefore gives a new id, even on the same device, and
        // storing it is what keeps it stable.
        String fingerPrint = buildFingerprint();
        String andriodId = android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // Device serial number
        String serial = android.os.Build.SERIAL;

        // UUID
        String random = java.util.UUID.randomUUID().toString();
        return md5(fingerPrint + andriodId + serial) + "-" + random;
    }

    private static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes(), 0, string.length());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, the raw input is returned instead of a hash.
            return string;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hash.length; ++i) {
            // Masking turns the signed byte into 0..255, and values up to 0xF get a leading zero
            // so that each byte is two hex digits. For example, 10 becomes 0A after uppercasing,
            // giving 32 characters for the 16-byte digest.
            int b = 0xFF & hash[i];
            if (b <= 0xF) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(b));
        }
        return builder.toString().toUpperCase();
    }

    private static String buildFingerprint() {
        // The result is the literal prefix 35 followed by one digit per field, 15 characters in
        // all for these 13 fields.
        StringBuilder builder = new StringBuilder("35");
        appendField(builder, Build.BOARD);
        appendField(builder, Build.BRAND);
        appendField(builder, Build.CPU_ABI); // Cpu abi
        appendField(builder, Build.DEVICE);
        appendField(builder, Build.DISPLAY); // Build id
        appendField(builder, Build.HOST); // Build host
        appendField(builder, Build.ID); // Build id
        appendField(builder, Build.MANUFACTURER); // Device manufacturer
        appendField(builder, Build.MODEL); // Name of user visible model
        appendField(builder, Build.PRODUCT);
        appendField(builder, Build.TAGS); // Build tags
        appendField(builder, Build.TYPE); // Build type
        appendField(builder, Build.USER);
        return builder.toString();
    }

    private static void appendField(StringBuilder builder, String value) {
        if (value != null) {
            // Only the last digit of the length is kept: a 7-character brand adds 7, a
            // 12-character value adds 2, and null adds 0.
            builder.append(value.length() % 10);
        } else {
            builder.append("0");
        }
    }

    private static ActivityRecord buildDeviceInfo(Context context) {
        ActivityRecord deviceInfo = new ActivityRecord();
        deviceInfo.setModel(Build.MODEL);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth;
        int screenHeight;
        // Display.getSize is unavailable below API 13, so the older getWidth and getHeight are
        // used there.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        } else {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        }

        deviceInfo.setScreenHeight(screenHeight);
        deviceInfo.setScreenWidth(screenWidth);
        deviceInfo.setSystemVersion(Build.VERSION.RELEASE);

        long now = System.currentTimeMillis();
        deviceInfo.setCreateTime(now);
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        return deviceInfo;
    }
}

/*
 * Caches the app key from the manifest's application meta-data and the app's versionName in static
 * fields. Each getter returns null until the matching load method has succeeded.
 */
package com.nd.cloudatlas.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nd.cloudatlas.log.Logger2;

public final class DeviceInfo {
    private static String appKey;
    private static String appVersion;

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String loadAppKey(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.getString yields null for a value that the manifest parsed as a number,
                // which also ends in the warning path.
                String key = appInfo.metaData.getString("CLOUD_ATLAS_APP_KEY");
                if (key != null) {
                    // Whitespace around the key in the manifest is trimmed before caching.
                    appKey = key.trim();
                    return appKey;
                }
            }
            Logger2.warn("Could not resolve APP_KEY.");
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logError("Could not find app info", e);
        }
        // A failed load returns null but leaves any appKey cached earlier in place.
        return null;
    }

    public static String loadAppVersion(Context context) {
        try {
            appVersion = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
            return appVersion;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logError("Could not resolve app version", e);
        }
        return null;
    }
}

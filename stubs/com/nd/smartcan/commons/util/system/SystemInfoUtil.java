package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Stand-in for the smartcan commons library's SystemInfoUtil: app name and version, device model
 * and the kind of network in use, as written into logs and events.
 */
public final class SystemInfoUtil {

    private SystemInfoUtil() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? context.getPackageName() : label.toString();
    }

    /** The app's versionCode, or 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * "WIFI", "MOBILE" (with the mobile subtype, e.g. "MOBILE_LTE" when known), another type
     * name, or "NONE" when not connected.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        String type = info.getTypeName() == null ? "UNKNOWN" : info.getTypeName().toUpperCase();
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null
                && !info.getSubtypeName().isEmpty()) {
            return type + "_" + info.getSubtypeName().toUpperCase();
        }
        return type;
    }
}

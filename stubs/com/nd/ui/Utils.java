// Stand-in for the guide library's helper class (com.nd.ui): whether the welcome guide was shown
// for this app version, network state, time ticks and URL parameter encoding.
package com.nd.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class Utils {

    static final String KEY_SHOW_WELCOME = "key_has_show_welcome";
    static final String KEY_GUIDE_VERSION = "key_guide_version_code";

    private Utils() {
    }

    /** True once the welcome guide has been shown (see {@link #setShowWelcome}). */
    public static boolean hasShowWelcome(Context context) {
        return SharePrefUtil.getBoolean(context, KEY_SHOW_WELCOME, false);
    }

    /** Records that the guide was shown, for the installed version. */
    public static void setShowWelcome(Context context) {
        SharePrefUtil.saveBoolean(context, KEY_SHOW_WELCOME, true);
        SharePrefUtil.saveString(context, KEY_GUIDE_VERSION, String.valueOf(getVersionCode(context)));
    }

    /** True when the installed version differs from the one the guide was last shown for. */
    public static boolean isUpdate(Context context) {
        String shown = SharePrefUtil.getString(context, KEY_GUIDE_VERSION, "");
        return !String.valueOf(getVersionCode(context)).equals(shown);
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static long getCurrentTick() {
        return System.currentTimeMillis();
    }

    /** URL-encodes a parameter value; null gives "". */
    public static String getURLParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

/*
 * Reads device facts from a Context: tablet means a large or bigger screen-size class; a missing
 * status-bar dimen, connectivity service or package gives 0, false or "" respectively.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Stand-in for the hy commons device helper: screen size, tablet check, network state, version name.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    public static boolean isTabletDevice() {
        return isTabletDevice(AppContextUtil.getContext());
    }

    public static boolean isTabletDevice(Context context) {
        int layout = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** @return {width, height} of the screen in pixels */
    public static int[] getScreenDimention(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean networkStatusOK(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

/*
 * Reports whether the device has a connected active network, using ConnectivityManager.
 */
package com.nd.schoollife.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    /**
     * 当前是否有可用网络
     */
    public static boolean judgeNetWorkStatus(Context context) {
        // A null context counts as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives false, and so does a network that exists
        // but isn't connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

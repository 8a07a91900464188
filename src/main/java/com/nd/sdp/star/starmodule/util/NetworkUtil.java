/*
 * Reports whether the active network of the app context is connected.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.frame.util.AppContextUtils;

public class NetworkUtil {

    /** whether the app's context has a connected network */
    public static boolean isNetworkConnected() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            // With no app context yet, the device counts as offline, so doHttpCommand fails fast.
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network gives null and false; a network that is still connecting also gives
        // false.
        return info != null && info.isConnected();
    }
}

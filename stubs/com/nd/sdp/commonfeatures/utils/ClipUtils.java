/*
 * Stand-in for com.nd.sdp.commonfeatures.utils.ClipUtils (common features library): whether a
 * network is connected.
 */
package com.nd.sdp.commonfeatures.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ClipUtils {

    public static boolean JudgeNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

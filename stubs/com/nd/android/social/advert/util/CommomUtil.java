/*
 * Stand-in for com.nd.android.social.advert.util.CommomUtil (advert widget helpers, not in the
 * tree): tells whether the device has a connected network.
 */
package com.nd.android.social.advert.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommomUtil {

    public static boolean judgeNetWorkStatus(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

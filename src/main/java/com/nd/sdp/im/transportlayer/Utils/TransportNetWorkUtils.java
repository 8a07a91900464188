/*
 * Maps the device's active network to an IMNetwokType, or to null when offline.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;

public final class TransportNetWorkUtils {
    private TransportNetWorkUtils() {
    }

    /** The network the device is connected to, null when there is none. */
    public static IMNetwokType getCurrentNetworkType(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network rather than throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives null.
        if (info == null || !info.isConnected()) {
            return null;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return IMNetwokType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return IMNetwokType.MOBILE;
            // Any other connected type, such as Ethernet, gives UNKNOWN.
            default:
                return IMNetwokType.UNKNOWN;
        }
    }
}

/*
 * Reads the active network from ConnectivityManager and maps it to a NetworkType: no manager, no
 * active network or a network not connected all give TypeNone, Wi-Fi gives TypeWifi, and every
 * other connected type counts as TypeMobile.
 */
package com.nd.hy.android.error.log.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.error.log.model.NetworkType;

/**
 * The kind of network the device is connected to.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static NetworkType getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.TypeNone;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.TypeWifi : NetworkType.TypeMobile;
    }
}

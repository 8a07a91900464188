/*
 * Reports whether the device is on Wi-Fi, on mobile data or on neither, by asking
 * ConnectivityManager for the state of each network. Wi-Fi is checked first, so when both are
 * connected the result is TypeWifi; TypeUnknown is never returned.
 */
package com.nd.log.logreport.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.log.logreport.model.NetworkType;

public class NetworkUtil {
    public static NetworkType getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A device without a mobile network returns null info. Treating it as DISCONNECTED lets
        // the checks fall through to TypeNotConnect.
        NetworkInfo.State mobileState = NetworkInfo.State.DISCONNECTED;
        if (networkInfo != null) {
            mobileState = networkInfo.getState();
        }

        if (null != wifiState && NetworkInfo.State.CONNECTED == wifiState) {
            return NetworkType.TypeWifi;
        } else if (null != mobileState && NetworkInfo.State.CONNECTED == mobileState) {
            return NetworkType.TypeMobile;
        } else {
            return NetworkType.TypeNotConnect;

        }
    }
}

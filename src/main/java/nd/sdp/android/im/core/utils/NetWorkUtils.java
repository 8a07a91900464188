/*
 * Reports whether the device has a connected active network. It gives false for a null context, a
 * missing ConnectivityManager, no active network (getActiveNetworkInfo returns null), or a network
 * that exists but is not connected.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWorkUtils {
    private NetWorkUtils() {
    }

    public static boolean isNetworkAvaiable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

package com.nd.social.nnv.lib.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

import org.apache.cordova.CordovaInterface;

/**
 * Screen sizes, toasts, the network check and the opening of links of the web pages' screens.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows the message (when there is one) and finishes the page's activity when asked to. */
    public static void displayToast(final CordovaInterface cordova, final String msg, final boolean finishActivity) {
        final Activity activity = cordova.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
                if (finishActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * A component address (cmp://) a page links to opens that component's page; other links stay
     * in the web view. True when the link was taken.
     */
    public static boolean openLink(Activity activity, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("cmp://")) {
            AppFactory.instance().goPage(activity, url);
            return true;
        }
        return false;
    }
}

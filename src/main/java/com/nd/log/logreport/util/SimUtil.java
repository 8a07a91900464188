/*
 * Reads telephony details through TelephonyManager. getCarrier compares the SIM operator code with
 * a fixed set of codes and returns the matching localized carrier name from string resources. A
 * null or unmatched code gives an empty string.
 */
package com.nd.log.logreport.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.nd.hy.android.device.R;

public class SimUtil {
    public static String getCarrier(Context context) {
        TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = iPhoneManager.getSimOperator();
        if (IMSI == null) {
            return "";
        }
        // Two operator codes map to the same carrier name.
        if (IMSI.equals("46000") || IMSI.equals("46002")) {
            return context.getResources().getString(R.string.plt_elg_china_mobile);
        } else if (IMSI.equals("46001")) {
            return context.getResources().getString(R.string.plt_elg_china_unicom);
        } else if (IMSI.equals("46003")) {
            return context.getResources().getString(R.string.plt_elg_china_telecom);
        }
        return "";
    }

    public static String getNetworkType(Activity context) {
        TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        iPhoneManager.getNetworkType();
        return "2G";
    }
}

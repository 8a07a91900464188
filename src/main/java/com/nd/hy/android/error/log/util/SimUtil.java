package com.nd.hy.android.error.log.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile carrier of the SIM card.
 */
public final class SimUtil {

    private SimUtil() {
    }

    /** @return the carrier name, or "" when there is no SIM */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}

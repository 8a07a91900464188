/*
 * Logs slow requests. writeLog measures the time since a start time given by the caller. When
 * logging is enabled and that time reaches the threshold (1000 ms unless setMinTime changes it),
 * it logs the start time, URL and duration under the BackpackSDK tag. The threshold and the enable
 * flag are static and shared by all callers.
 */
package com.nd.android.backpacksystem.sdk.util;

import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkLog {
    private final static String TAG = "BackpackSDK";
	private final static String LOG_FORMAT = "[%1s] : %2s : 耗时:%3s";
    /**
     * HH is the 24-hour clock, so 13:05 prints as 13:05.
     */
    private final static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static long MIN_TIME = 1000;
    private static boolean enable = true;

	public static void setMinTime(long time) {
		MIN_TIME = time;
	}

    private static String formatTime(long time) {
        String s;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
            s = sdf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    public static void setEnableLog(boolean enable) {
        SdkLog.enable = enable;
    }

	public static void writeLog(String url, long beginTime) {
        if (!enable) return;
        try {
            long costTime = System.currentTimeMillis() - beginTime;
            // For example, a beginTime 2500 ms ago gives a costTime of 2500, which passes the
            // default threshold of 1000, while a costTime of 999 is not logged.
            if (costTime >= MIN_TIME) {
                String log = String.format(LOG_FORMAT, formatTime(beginTime), url, String.valueOf(costTime));
                Logger.d(TAG, log);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}

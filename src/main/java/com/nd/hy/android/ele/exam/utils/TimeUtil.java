package com.nd.hy.android.ele.exam.utils;

import com.nd.ele.android.coin.certificate.main.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the exam service (ISO, e.g. "2020-01-02T03:04:05.000+0800") as the pages show them.
 */
public class TimeUtil {

    public static final String sdfYMDHM = "yyyy-MM-dd HH:mm";

    /**
     * "yyyy-MM-dd HH:mm" in the device's zone; an empty or unparsable time gives "".
     */
    public static String isoToDateString(String iso) {
        long time = DateUtil.formatLong(iso);
        if (time == 0) {
            return "";
        }
        return new SimpleDateFormat(sdfYMDHM, Locale.getDefault()).format(new Date(time));
    }
}

/*
 * Formats a signed duration given in milliseconds as readable text. Seconds are truncated, not
 * rounded, and the sign is put back in front of the result.
 */
package com.nd.sdp.ele.android.video.engine.tools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 时间
 */

public class TimeUtils {
    /**
     * With text false, 3725000 gives "1:02:05" and 65000 gives "1:05". With text true, the same
     * values give "1h02min" and "1min", and -5000 gives "-5s".
     */
    public static String millisToString(long millis, boolean text) {
        boolean negative = millis < 0;
        millis = java.lang.Math.abs(millis);
        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        String time;
        if (text) {
            // After the divisions, millis holds whole hours, so this branch is taken only when the
            // duration is at least one hour.
            if (millis > 0) {
                time = (negative ? "-" : "") + hours + "h" + format.format(min) + "min";
            } else if (min > 0) {
                time = (negative ? "-" : "") + min + "min";
            } else {
                time = (negative ? "-" : "") + sec + "s";
            }
        } else {
            if (millis > 0) {
                time = (negative ? "-" : "") + hours + ":" + format.format(min) + ":" + format.format(sec);
            } else {
                time = (negative ? "-" : "") + min + ":" + format.format(sec);
            }
        }
        return time;
    }
}

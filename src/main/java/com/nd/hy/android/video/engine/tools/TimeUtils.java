/*
 * Formats a signed millisecond duration either as clock text (H:mm:ss, or m:ss under an hour) or
 * as short unit text in h, min and s.
 */
package com.nd.hy.android.video.engine.tools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 毫秒转H:mm:ss（不足一小时为m:ss）
     * 例：1000ms->0:01
     * @param millis 毫秒数
     * @param text   是否显示为简短文字模式（h/min/s）
     */
    public static String millisToString(long millis, boolean text) {
        boolean negative = millis < 0;
        millis = java.lang.Math.abs(millis);

        // Only whole seconds are kept, so 1999 ms shows as 0:01. The divisions then split off
        // seconds, minutes and the remaining hours; for example, 3723000 ms gives sec 3, min 2 and
        // hours 1.
        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        // Locale.US keeps the digits ASCII, and the "00" pattern pads minutes and seconds to two
        // places, so 5 becomes "05".
        DecimalFormat numForm = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        numForm.applyPattern("00");

        String time;
        if (text)
        {
            // By now millis equals hours. Text mode drops the seconds once a minute or more is
            // present, so 3723000 ms gives "1h02min".
            if (millis > 0)
            {
                // Negative values get a leading minus sign, e.g. -90000 ms in
                // text mode gives "-1min".
                time = (negative ? "-" :  "") + hours + "h"
                        + numForm.format(min) + "min";
            }
            else if (min > 0)
            {
                time = (negative ? "-" :  "") + min + "min";
            }
            else
            {
                time = (negative ? "-" : "") + sec + "s";
            }
        }
        else
        {
            // Clock mode adds an hours field only when it is nonzero, giving "1:02:03" for 3723000
            // ms and "1:30" for 90000 ms; a leading minute count is not padded.
            if (millis > 0)
            {
                time = (negative ? "-" : "") + hours + ":"
                        + numForm.format(min) + ":" + numForm.format(sec);
            }
            else
            {
                time = (negative ? "-" : "") + min + ":"
                        + numForm.format(sec);
            }
        }

        return time;
    }
}

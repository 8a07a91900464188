/*
 * Formats a duration in seconds as hours, with at most two decimals and none for whole hours.
 */
package com.nd.hy.android.course.utils;

import java.text.DecimalFormat;

public class HourUtil {

    /**
     * 把double转成String  转两位小数
     *
     * */
    private static String doubleFormat(double s) {
        String str;
        int temp = (int) s;
        if (temp == s) {
            str = String.valueOf(temp);
        } else {
            DecimalFormat df = new DecimalFormat("#.##");
            str = df.format(s);
        }

        return str;
    }

    /**
     * second 转 小时
     *
     * */
    public static String getHourStr(int hourTime) {

        // For example, 5400 gives 1.5 and 1000 gives 0.28.
        double temp = hourTime / 3600.0;

        return doubleFormat(temp);

    }
}

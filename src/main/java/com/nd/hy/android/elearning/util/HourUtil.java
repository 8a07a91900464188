/*
 * Formats minute counts for display, dropping needless decimals and switching to hours and minutes
 * above 10000.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;

import com.nd.hy.android.elearning.R;

import java.text.DecimalFormat;

public class HourUtil {

    /**
     * 通用double格式化方法
     */
    public static String doubleFormat(double data) {
        String reStr;
        int left = (int) data;
        // Whole values print with no decimal point; others keep at most two decimals, so 3.456
        // gives 3.46.
        if (left == data) {
            reStr = String.valueOf(left);
        } else {
            DecimalFormat df = new DecimalFormat("#.##");
            reStr = df.format(data);
        }
        return reStr;
    }

    public static String doubleTimeFormat(Context context, double data) {
        String time;
        // Values up to and including 10000 show minutes only. Above that, 10005 for example gives
        // 166 hours and 45 minutes, and any fraction is dropped.
        if (data <= 10000) {
            time = context.getString(R.string.ele_rank_minutes, doubleFormat(data));
        } else {
            int hours = (int) (data / 60);
            int mins = (int) data % 60;
            time = context.getString(R.string.ele_rank_hour_minutes, hours, mins);
        }
        return time;
    }
}
